/*
 * Thread that pulls entries from the manager and dispatches each, stopping when the queue is empty
 * or after 200 entries.
 */
package com.drarivik.common.kinfoc;

class ReportDrainThread extends Thread {
	
	private static final int MAX_COUNT = 200;
	final ReportDataManager manager;
	ReportDrainThread(ReportDataManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		ReportEntry entry = null;
		int totalCount = 0;
		while (totalCount < MAX_COUNT
				&& (entry = manager.pollEntry()) != null) {
			++totalCount;
			manager.dispatch(entry);
		}
	}
}
