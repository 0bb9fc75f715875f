/*
 * Runnable that passes scan.manager's pending packages and the scan's scan and clean elapsed
 * values to MemoryLastCleanHelper. The elapsed values are captured at construction, but the
 * pending packages are read only when run executes.
 */
package com.alterel.junkcleandata;

import com.alterel.func.process.MemoryLastCleanHelper;

class StoreDisappearedPkgTask implements Runnable {
	final JunkStandardScan scan;
	final long startTime;
	final long endTime;

	StoreDisappearedPkgTask(JunkStandardScan scan) {
		this.scan = scan;
		this.startTime = scan.scanElapsed;
		this.endTime = scan.cleanElapsed;
	}

	@Override
	public void run() {
		MemoryLastCleanHelper.getInst().storeNeedDisappearedPkg(
				scan.manager.getPendingPackages(), null, startTime, endTime);
	}
};
