/*
 * Receives results from the dispatcher's batch scanner. Clean results go on to the threaded
 * scanner when there is one, and all other results are reported to the inner callback with source
 * 1.
 */
package ks.cm.antivirus.scan.sdscan;

import ks.cm.antivirus.neweng.ApkResultImpl;

class PrimaryScanCallback implements ISDCardSecurityScan$ISecurityScanResultCallBack {

	private final SecurityScanDispatcher dispatcher;

	PrimaryScanCallback(SecurityScanDispatcher securityscandispacher) {
		dispatcher = securityscandispacher;
	}

	@Override
	public void onResultGet(ApkResultImpl result) {
		if (result != null) {
			// The return value is ignored; the call only counts low-risk results.
			dispatcher.isVirusResult(result);
			if (dispatcher.isClean(result)
					&& dispatcher.threadedScanner != null) {
				dispatcher.threadedScanner
						.scanResult(result);
			} else {
				dispatcher.notifyResult(result, 1);
			}
			return;
		}
	}

	@Override
	public void onFileScanBegin(String path) {
		// Paths go to the threaded scanner only in mode 2 and only when it exists; otherwise they
		// are just reported.
		if (dispatcher.isDirectMode(path)
				&& dispatcher.threadedScanner != null) {
			dispatcher.threadedScanner.scanPath(path);
		} else {
			dispatcher.notifyPath(path, 1);
		}
	}

	@Override
	public void onScanStart() {
	}

	@Override
	public void onScanFileEnd() {
		if (dispatcher.threadedScanner != null) {
			dispatcher.threadedScanner.flush();
		}
		// The scan end is reported here only if there is no threaded scanner or it has never
		// started scanning.
		if (dispatcher.threadedScanner == null
				|| !dispatcher.threadedScanner.isScanning()) {
			dispatcher.onAllDone();
		}
	}

}
