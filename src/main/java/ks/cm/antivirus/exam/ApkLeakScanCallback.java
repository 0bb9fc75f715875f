package ks.cm.antivirus.exam;

import android.os.RemoteException;

import ks.cm.antivirus.neweng.HighRiskInfo;
import ks.cm.antivirus.neweng.leakscan.IApkLeakScanInnerCallback;

/**
 * Relays leak scan events to binder.uiCallback under leakScanLock.
 */
class ApkLeakScanCallback implements IApkLeakScanInnerCallback {
	
	final ScanBinder binder;
	
	ApkLeakScanCallback(final ScanBinder binder) {
		this.binder = binder;
	}

	@Override
	public void onScanStarted() {
		synchronized (binder.leakScanLock) {
			try {
				// If no UI callback is registered, the event is dropped. The high-risk check starts
				// as onResumed (onStarted is the end of the apps, onFinished the end of this check).
				if (binder.uiCallback != null) {
					binder.uiCallback.onResumed();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} 
		}
	}

	@Override
	public void onScanFinished() {
		synchronized (binder.leakScanLock) {
			try {
				if (binder.uiCallback != null) {
					binder.uiCallback.onFinished();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} 
		}
	}

	@Override
	public void onRiskFound(HighRiskInfo info) {
		synchronized (binder.leakScanLock) {
			try {
				if (binder.uiCallback != null) {
					binder.uiCallback.onHighRiskFound(info);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} 
		}
	}
	
}
