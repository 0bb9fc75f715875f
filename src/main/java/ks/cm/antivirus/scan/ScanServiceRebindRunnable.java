/*
 * Runnable posted by onFailed that rebinds the scan engine through the callback's activity once
 * the delay has passed.
 */
package ks.cm.antivirus.scan;

class ScanServiceRebindRunnable implements Runnable {
	
	final ScanServiceConnectionCallback connectionCallback;
	
	ScanServiceRebindRunnable(ScanServiceConnectionCallback connectionCallback) {
		this.connectionCallback = connectionCallback;
	}

	@Override
	public void run() {
		connectionCallback.activity.bindScanEngine();
	}
}
