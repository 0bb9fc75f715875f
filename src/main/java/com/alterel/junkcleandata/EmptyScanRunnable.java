/*
 * Runnable that holds a JunkStandardScan reference and whose run body performs no work.
 */
package com.alterel.junkcleandata;

class EmptyScanRunnable implements Runnable {

	final JunkStandardScan scan;

	EmptyScanRunnable(JunkStandardScan scan) {
		this.scan = scan;
	}

	@Override
	public void run() {
	}

}
