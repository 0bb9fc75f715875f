/*
 * Forwards the main APK scan's events, the scan that ApkScanStarter wires to apkScanCallback, to
 * three places in turn. The first is the ScanProgressTracker in apkScanCore, under timeLock. The
 * second is the remote uiCallback, under uiLock. The third is the shared result lists, under
 * resultLock. Each lock is taken and released before the next, never nested, so no lock order has
 * to be kept between them. Start and finish events mark ScanFlags entry 1 active; pauseScan sets
 * that entry inactive.
 */
package ks.cm.antivirus.exam;

import android.os.RemoteException;

import ks.cm.antivirus.apkscan.IApkScanInnerCallback;
import ks.cm.antivirus.apkscan.ScanListManager;
import ks.cm.antivirus.neweng.IApkResult;

class ApkScanForwarder implements IApkScanInnerCallback {

	final ScanBinder binder;

	ApkScanForwarder(final ScanBinder binder) {
		this.binder = binder;
	}

	@Override
	public void onPackageScanned(final String packageName) {
		// apkScanCore is null until ApkScanStarter builds it and again after resumeScan clears it,
		// so every tracker call is guarded.
		synchronized (binder.timeLock) {
			if (binder.apkScanCore != null) {
				binder.apkScanCore.onPackageChanged(packageName);
			}
		}
		synchronized (binder.uiLock) {
			if (binder.uiCallback != null) {
				try {
					binder.uiCallback.onPackageScanned(packageName);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onResult(final IApkResult result) {
		synchronized (binder.timeLock) {
			if (binder.apkScanCore != null) {
				// The tracker receives each result before the UI does.
				binder.apkScanCore.onResult(result);
			}
		}
		synchronized (binder.uiLock) {
			if (binder.uiCallback != null) {
				try {
					binder.uiCallback.onResult(result);
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (NullPointerException ne) {
					ne.printStackTrace();
				}
			}
		}
		synchronized (binder.resultLock) {
			binder.collectResult(result);
		}
	}

	@Override
	public void onProgress(final int progress) {
		synchronized (binder.timeLock) {
			if (binder.apkScanCore != null) {
				// The progress value is handed to the tracker's start method.
				binder.apkScanCore.start(progress);
			}
		}
		synchronized (binder.uiLock) {
			if (binder.uiCallback != null) {
				try {
					binder.uiCallback.onProgress(progress);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		synchronized (binder.resultLock) {
			binder.virusPackageNames.clear();
			binder.highRiskPackageNames.clear();
		}
	}

	@Override
	public void onStarted() {
		synchronized (binder.timeLock) {
			if (binder.apkScanCore != null) {
				// A start event from the scan is passed to the tracker as finish().
				binder.apkScanCore.finish();
			}
		}
		synchronized (binder.uiLock) {
			if (binder.uiCallback != null) {
				try {
					binder.uiCallback.onStarted();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		// The lists handed over here hold the results collected since the last progress event
		// emptied them.
		synchronized (binder.resultLock) {
			ScanListManager.getInstance()
					.setVirusNames(binder.virusPackageNames);
			ScanListManager.getInstance().setRiskNames(
					binder.highRiskPackageNames);
		}
		ScanFlags.getInstance().setActive((byte) 1, true);

	}

	@Override
	public void onFinished() {

		// Unlike the other events, finish leaves apkScanCore alone and only tells the UI onPaused.
		synchronized (binder.uiLock) {
			if (binder.uiCallback != null) {
				try {
					binder.uiCallback.onPaused();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		ScanFlags.getInstance().setActive((byte) 1, true);
	}

}
