/*
 * Ignores the engine message's contents and posts empty message 32 to JunkEngine's messageHandler,
 * the same code ScanTaskBusCallback sends for a skipped ObsoleteThumbnailScanTask.
 */
package com.alterel.junk.engine;

import com.alterel.scanengin.IScanTaskCallback;

class CacheScanCallback implements IScanTaskCallback {
	final JunkEngine scanner;

	CacheScanCallback(JunkEngine scanner) {
		this.scanner = scanner;
	}

	@Override
	public void onMessage(int msgid, int arg1, int arg2, Object obj) {
		scanner.messageHandler.sendEmptyMessage(32);
	}
}
