/*
 * Final stage for the fallback scanner. Every non-null result is counted and reported with source
 * 3, paths likewise, and the end of its file scan reports the end of the whole scan.
 */
package ks.cm.antivirus.scan.sdscan;

import ks.cm.antivirus.neweng.ApkResultImpl;

class TertiaryScanCallback implements ISDCardSecurityScan$ISecurityScanResultCallBack {

	private final SecurityScanDispatcher dispatcher;

	TertiaryScanCallback(SecurityScanDispatcher securityscandispacher) {
		dispatcher = securityscandispacher;
	}

	@Override
	public void onResultGet(ApkResultImpl result) {
		if (result != null) {
			dispatcher.isVirusResult(result);
			dispatcher.notifyResult(result, 3);
		}
	}

	@Override
	public void onFileScanBegin(String path) {
		dispatcher.notifyPath(path, 3);
	}

	@Override
	public void onScanStart() {
	}

	@Override
	public void onScanFileEnd() {
		dispatcher.onAllDone();
	}
}
