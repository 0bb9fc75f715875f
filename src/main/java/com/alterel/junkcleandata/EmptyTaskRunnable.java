/*
 * Runnable that ScanHandler posts for MSG_SCAN_PROGRESS; its run body performs no work.
 */
package com.alterel.junkcleandata;

class EmptyTaskRunnable implements Runnable {

	final ScanHandler handler;

	EmptyTaskRunnable(ScanHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
	}

}
