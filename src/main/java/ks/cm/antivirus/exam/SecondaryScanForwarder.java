/*
 * Relays the secondary scan, built by setBackgroundUICallback with secondInnerCallback, to
 * secondUiCallback under secondUiLock. Like the other APK forwarders, it keeps the binder's shared
 * name lists under resultLock: progress empties them, each result is passed to collectResult, and
 * start hands them to ScanListManager. Unlike them, it never touches ScanFlags and has no tracker.
 * A finish is reported to the UI as onPaused.
 */
package ks.cm.antivirus.exam;

import android.os.RemoteException;

import ks.cm.antivirus.apkscan.IApkScanInnerCallback;
import ks.cm.antivirus.apkscan.ScanListManager;
import ks.cm.antivirus.neweng.IApkResult;

class SecondaryScanForwarder implements IApkScanInnerCallback {

	final ScanBinder binder;

	SecondaryScanForwarder(final ScanBinder binder) {
		this.binder = binder;
	}

	@Override
	public void onProgress(final int progress) {
		synchronized (binder.secondUiLock) {
			if (binder.secondUiCallback != null) {
				try {
					binder.secondUiCallback.onProgress(progress);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		// These lists are shared with the main and alternate forwarders, so a progress event here
		// also empties names that those scans collected.
		synchronized (binder.resultLock) {
			binder.virusPackageNames.clear();
			binder.highRiskPackageNames.clear();
		}
	}

	@Override
	public void onStarted() {
		synchronized (binder.secondUiLock) {
			if (binder.secondUiCallback != null) {
				try {
					binder.secondUiCallback.onStarted();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		// Publishes whatever all forwarders have collected since the last progress event from any
		// of them.
		synchronized (binder.resultLock) {
			ScanListManager.getInstance()
			.setVirusNames(binder.virusPackageNames);
			ScanListManager.getInstance().setRiskNames(
					binder.highRiskPackageNames);
		}
	}

	@Override
	public void onPackageScanned(final String packageName) {
		synchronized (binder.secondUiLock) {
			if (binder.secondUiCallback != null) {
				try {
					binder.secondUiCallback.onPackageScanned(packageName);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onResult(final IApkResult result) {
		// The UI gets the result before it is collected, and each step takes only its own lock.
		synchronized (binder.secondUiLock) {
			if (binder.secondUiCallback != null) {
				try {
					binder.secondUiCallback.onResult(result);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		synchronized (binder.resultLock) {
			binder.collectResult(result);
		}
	}

	/**
	 * Only the UI is told; the secondary scan object stays in ScanBinder until the next
	 * setBackgroundUICallback replaces it.
	 */
	@Override
	public void onFinished() {
		synchronized (binder.secondUiLock) {
			if (binder.secondUiCallback != null) {
				try {
					binder.secondUiCallback.onPaused();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
