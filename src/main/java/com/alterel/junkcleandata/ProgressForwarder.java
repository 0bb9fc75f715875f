/*
 * Passed to each ProgressController in this package; every call it receives is reposted on the
 * scanner's handler as message 10 with arg1 and arg2, dropping the incoming code and payload.
 */
package com.alterel.junkcleandata;

import com.alterel.scanengin.IScanTaskCallback;

class ProgressForwarder implements IScanTaskCallback {
	final JunkStandardScan scanner;
	ProgressForwarder(JunkStandardScan scan) {
		super();
		this.scanner = scan;
	}

	@Override
	public void onMessage(int what, int arg1, int arg2, Object obj) {
		scanner.handler.sendMessage(scanner.handler.obtainMessage(
				10, arg1, arg2));
	}
}
