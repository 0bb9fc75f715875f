/*
 * Relays the SD-card scan thread's events to sdCardUiCallback under sdCardUiLock. On a pause event
 * it consults ApkScanHistory.shouldPrompt. When that is true, it starts a fresh SdCardScanThread
 * that reports back to this same forwarder, instead of telling the UI. Pauses can therefore chain
 * further scans until shouldPrompt turns false, and only then does the UI see onPaused.
 */
package ks.cm.antivirus.exam;

import android.os.RemoteException;

import ks.cm.antivirus.apkscan.ApkScanHistory;
import ks.cm.antivirus.apkscan.ISDCardScanInnerCallback;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.neweng.SdCardScanThread;

class SdCardScanForwarder implements ISDCardScanInnerCallback {

	final ScanBinder binder;
	private int scanCount;

	SdCardScanForwarder(final ScanBinder binder) {
		this.binder = binder;
		this.scanCount = 0;
	}

	@Override
	public void onStarted() {
		scanCount = 0;
		synchronized (binder.sdCardUiLock) {
			if (binder.sdCardUiCallback != null) {
				try {
					binder.sdCardUiCallback.onStarted();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onPaused() {
		// The new thread replaces binder.sdCardScanner under sdCardScanLock, so stopScan cancels
		// whichever thread was stored last.
		if (ApkScanHistory.getInstance().shouldPrompt()) {
			synchronized (binder.sdCardScanLock) {
				binder.sdCardScanner = new SdCardScanThread(binder.context,
						binder.sdCardInnerCallback);
				binder.sdCardScanner.start();
			} // sdCardScanLock
		} else {
			synchronized (binder.sdCardUiLock) {
				if (binder.sdCardUiCallback != null) {
					try {
						binder.sdCardUiCallback.onPaused();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	@Override
	public void onFinished() {
		// The UI learns of completion only here or in ScanBinder.stopScan.
		synchronized (binder.sdCardUiLock) {
			if (binder.sdCardUiCallback != null) {
				try {
					binder.sdCardUiCallback.onFinished();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onFileScanned(final IApkResult result, final int count, final float speed) {
		synchronized (binder.sdCardUiLock) {
			if (binder.sdCardUiCallback != null) {
				try {
					binder.sdCardUiCallback.onFileScanned(result, count, speed);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
