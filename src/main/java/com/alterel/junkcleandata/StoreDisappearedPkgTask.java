package com.alterel.junkcleandata;

import com.alterel.func.process.MemoryLastCleanHelper;

class StoreDisappearedPkgTask implements Runnable {
	final JunkStandardScan scan;
	final long startTime;
	final long endTime;

	/**
	 * The time window is captured at construction. The cleaned package list is read only when run.
	 */
	StoreDisappearedPkgTask(JunkStandardScan scan) {
		this.scan = scan;
		this.startTime = scan.disappearStartTime;
		this.endTime = scan.disappearEndTime;
	}

	@Override
	public void run() {
		MemoryLastCleanHelper.getInst().storeNeedDisappearedPkg(
				scan.manager.getCleanedPkgList(), null, startTime, endTime);
	}
};
