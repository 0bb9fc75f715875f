/*
 * Handles results from the threaded scanner. Clean, cloud-checked results go to the fallback
 * scanner, either at once or after waiting in the dispatcher's pending list. Everything else is
 * reported with source 2.
 */
package ks.cm.antivirus.scan.sdscan;

import ks.cm.antivirus.neweng.ApkResultImpl;

class SecondaryScanCallback implements ISDCardSecurityScan$ISecurityScanResultCallBack {

	private final SecurityScanDispatcher dispatcher;

	SecondaryScanCallback(SecurityScanDispatcher securityscandispacher) {
		dispatcher = securityscandispacher;
	}

	@Override
	public void onResultGet(ApkResultImpl result) {
		if (result != null) {
			dispatcher.isVirusResult(result);
			if (dispatcher.isClean(result)
					&& result.isCloudChecked()
					&& dispatcher.fallbackScanner != null) {
				// Direct forwarding applies in mode 2, or in mode 1 once 10 or more low-risk
				// results have been counted. For example, mode 1 with virusCount 3 buffers the
				// result instead.
				if ((1 == dispatcher.scanMode && dispatcher.virusCount >= 10)
						|| 2 == dispatcher.scanMode) {
					// Buffered results are forwarded first, so they reach the fallback scanner
					// ahead of this one.
					dispatcher.flushPending(true, 2);
					dispatcher.fallbackScanner
							.scanResult(result);
				} else {
					dispatcher.addPending(result);
				}
			} else {
				dispatcher.notifyResult(result, 2);
			}
		}
	}

	@Override
	public void onFileScanBegin(String path) {
		dispatcher.notifyPath(path, 2);
	}

	@Override
	public void onScanStart() {
	}

	@Override
	public void onScanFileEnd() {
		boolean forceDirect = false;
		// This uses the same rule as onResultGet, so at the end the buffer is either forwarded or
		// only reported.
		forceDirect = (1 == dispatcher.scanMode && dispatcher.virusCount >= 10)
				|| 2 == dispatcher.scanMode;
		dispatcher.flushPending(forceDirect, 2);
		if (dispatcher.fallbackScanner != null) {
			dispatcher.fallbackScanner.flush();
		}
		if (dispatcher.fallbackScanner == null
				|| !dispatcher.fallbackScanner.isScanning()) {
			dispatcher.onAllDone();
		}
	}
}
