/*
 * Adapts security-scan events to the SD-card UI callback and numbers each scanned item with a
 * running scanCount. Path events are turned into an ApkResultImpl through ApkResultFactory before
 * the UI sees them. Result events also update ApkScanHistory. When the scan finishes, shouldPrompt
 * chooses between launching an SdCardScanThread, which reports through sdCardInnerCallback, and
 * telling the UI onPaused. Prepared and stopped events are ignored.
 */
package ks.cm.antivirus.exam;

import android.os.RemoteException;

import ks.cm.antivirus.apkscan.ApkScanHistory;
import ks.cm.antivirus.neweng.ApkResultFactory;
import ks.cm.antivirus.neweng.ApkResultImpl;
import ks.cm.antivirus.neweng.DataInterface;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.neweng.SdCardScanThread;
import ks.cm.antivirus.scan.sdscan.ISecurityScanCallback;

class SecurityScanForwarder implements ISecurityScanCallback {

	final ScanBinder binder;
	private int scanCount;

	SecurityScanForwarder(final ScanBinder binder) {
		this.binder = binder;
		this.scanCount = 0;
	}

	@Override
	public void onScanPrepared() {
	}

	@Override
	public void onScanStopped() {
	}

	@Override
	public void onPathScanned(final String filePath, final float speed) {
		synchronized (binder.sdCardUiLock) {
			// The count rises under sdCardUiLock even when no UI is registered, so numbering stays
			// continuous. For example, after a start, two paths and then a result are reported as
			// 1, 2 and 3.
			scanCount++;
			if (binder.sdCardUiCallback != null) {
				try {
					// The result is built only when a UI callback exists.
					ApkResultImpl result = ApkResultFactory
							.createFromPath(filePath);
					binder.sdCardUiCallback.onFileScanned(result, scanCount,
							speed);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onResultScanned(final IApkResult result, final float speed) {
		synchronized (binder.sdCardUiLock) {
			scanCount++;
			if (binder.sdCardUiCallback != null) {
				try {
					binder.sdCardUiCallback
							.onFileScanned(result, scanCount, speed);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		// The history is updated outside the lock and whether or not a UI is registered. Because
		// isLowRisk is checked first, a low-risk result only increments the count and never has
		// its digest recorded, even at level 4.
		if (result != null) {
			DataInterface.IVirusData data = result.getVirusData();
			if (data != null) {
				if (data.isLowRisk()) {
					ApkScanHistory.getInstance().incrementScanCount();
				} else if (data.getVirusLevel() == 4) {
					ApkScanHistory.getInstance().addEntry(result.getDigest());
				}
			}
		}
	}

	@Override
	public void onScanStarted(final int count) {
		synchronized (binder.sdCardUiLock) {
			// The count and the history are reset together each time a scan starts.
			scanCount = 0;
			ApkScanHistory.getInstance().reset();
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
	public void onScanFinished() {
		// Same choice as SdCardScanForwarder.onPaused: either a follow-up SD thread replaces
		// binder.sdCardScanner, or the UI is told paused.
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

}
