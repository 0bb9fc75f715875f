/*
 * Relays one APK scan's inner callback events to the UI callback that ScanBinder stores in
 * altUiCallback. Each UI call runs under altUiLock, so clearCache or unregisterUICallback on
 * another thread cannot swap or null that field in the middle of a call. Progress, result and
 * start events also work on the binder's shared virus and high-risk name lists under resultLock:
 * progress empties them, results append to them, and start hands them to ScanListManager. Start
 * and finish both mark ScanFlags entry 2 active.
 */
package ks.cm.antivirus.exam;

import android.os.RemoteException;

import ks.cm.antivirus.apkscan.IApkScanInnerCallback;
import ks.cm.antivirus.apkscan.ScanListManager;
import ks.cm.antivirus.neweng.IApkResult;

class AltScanForwarder implements IApkScanInnerCallback {

	final ScanBinder binder;

	AltScanForwarder(final ScanBinder binder) {
		this.binder = binder;
	}

	@Override
	public void onPackageScanned(final String packageName) {
		synchronized (binder.altUiLock) {
			if (binder.altUiCallback != null) {
				try {
					binder.altUiCallback.onPackageScanned(packageName);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The UI is called before the result is collected, and the two steps take separate locks, so
	 * neither lock is held while the other is wanted.
	 */
	@Override
	public void onResult(final IApkResult result) {
		synchronized (binder.altUiLock) {
			if (binder.altUiCallback != null) {
				try {
					binder.altUiCallback.onResult(result);
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (Exception e) {
				}
			}
		}
		// collectResult expects its caller to hold resultLock, because the other forwarders write
		// the same lists.
		synchronized (binder.resultLock) {

			binder.collectResult(result);
		}
	}

	@Override
	public void onProgress(final int progress) {
		synchronized (binder.altUiLock) {
			if (binder.altUiCallback != null) {
				try {
					binder.altUiCallback.onProgress(progress);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		// Emptying both lists on a progress event means only results reported after the last
		// progress event are still in them when onStarted passes them on.
		synchronized (binder.resultLock) {
			binder.virusPackageNames.clear();
			binder.highRiskPackageNames.clear();
		}
	}

	@Override
	public void onStarted() {
		synchronized (binder.altUiLock) {
			if (binder.altUiCallback != null) {
				try {
					binder.altUiCallback.onStarted();
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (Exception e) {
				}
			}
		}
		synchronized (binder.resultLock) {
			ScanListManager.getInstance()
					.setVirusNames(binder.virusPackageNames);
			ScanListManager.getInstance().setRiskNames(
					binder.highRiskPackageNames);
		}
		// The byte 2 key is the same ScanFlags entry that clearCache sets and cancelScan checks.
		ScanFlags.getInstance().setActive((byte) 2, true);

	}

	@Override
	public void onFinished() {
		synchronized (binder.altUiLock) {
			if (binder.altUiCallback != null) {
				try {
					// The UI is told onPaused rather than a finish event when this scan finishes.
					binder.altUiCallback.onPaused();
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (Exception e) {
				}
			}
		}
		ScanFlags.getInstance().setActive((byte) 2, true);
	}

}
