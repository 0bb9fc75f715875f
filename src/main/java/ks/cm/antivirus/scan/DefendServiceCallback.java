/*
 * Listener whose only work is in onServiceBound, where it registers the activity's
 * virusDataVersion observer with the remote data binder; both scan result callbacks ignore their
 * input.
 */
package ks.cm.antivirus.scan;

import android.os.RemoteException;

import ks.cm.antivirus.remotedata.RemoteDataCaller;

class DefendServiceCallback implements RemoteDataCaller.DefendServiceNotify {
	
	final ScanMainActivity activity;
	
	DefendServiceCallback(ScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScanResultWithCode(String arg0, boolean arg1, int arg2) {
	}

	@Override
	public void onServiceBound() {
        try {
            // On RemoteException no observer is registered.
            RemoteDataCaller.getInstance().getRemoteDataBinder().setDataVersionListener(activity.virusDataVersion);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
	}

	@Override
	public void onScanResult(String arg0, boolean arg1) {
	}
}
