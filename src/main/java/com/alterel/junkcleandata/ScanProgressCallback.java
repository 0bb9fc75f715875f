/*
 * Turns engine message 2 into empty message 30 on scan.handler; ScanHandler has no case for 30 and
 * only forwards it to scanCallback.
 */
package com.alterel.junkcleandata;

import com.alterel.scanengin.IScanTaskCallback;

class ScanProgressCallback implements IScanTaskCallback {
	final JunkStandardScan scan;

	ScanProgressCallback(JunkStandardScan scan) {
		this.scan = scan;
	}

	@Override
	public void onMessage(int msgid, int arg1, int arg2, Object obj) {
		switch (msgid) {
		case 2:
			scan.handler.sendEmptyMessage(30);
			break;
		default:
			break;
		}
	}
}
