/*
 * Callback handed to RemoteDataCaller.bindDefendService for a single package name. Once the
 * service is bound, it asks the remote binder to drop that package's APK record and prints any
 * RemoteException; the scan-result callbacks do nothing.
 */
package ks.cm.antivirus.watcher;

import android.os.RemoteException;

import ks.cm.antivirus.remotedata.RemoteDataCaller;

final class PackageNameNotify implements RemoteDataCaller.DefendServiceNotify {
	
	final String packageName;

    PackageNameNotify(String packageName) {
    	this.packageName = packageName;
	}

    @Override
    public void onServiceBound() {
        try {
        	RemoteDataCaller.getInstance().getRemoteDataBinder().removeApkRecord(packageName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScanResult(String packageName, boolean checkFinished) {
    }

    @Override
    public void onScanResultWithCode(String packageName, boolean checkFinished, int code) {
    }
}
