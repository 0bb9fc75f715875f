/*
 * Ignores the engine message's contents and posts empty message 6 to JunkEngine's messageHandler,
 * the same code ScanTaskBusCallback sends for a skipped RubbishFileScanTask.
 */
package com.alterel.junk.engine;

import com.alterel.scanengin.IScanTaskCallback;

class RubbishScanCallback implements IScanTaskCallback {

	final JunkEngine scanner;

	RubbishScanCallback(JunkEngine scanner) {
		this.scanner = scanner;
	}

	@Override
	public void onMessage(int msgid, int arg1, int arg2, Object obj) {
		scanner.messageHandler.sendEmptyMessage(6);
	}
}
