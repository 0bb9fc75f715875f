/*
 * Thread that, when KInfocClient allows reporting, enables it, flushes queued reports and wakes
 * blocked pool workers; otherwise it disables reporting and the queue.
 */
package com.drarivik.common.kinfoc;

final class StateSwitchThread extends Thread {
	@Override
	public void run() {
		if (KInfocClient.canReport()) {
			synchronized (KInfocClient.reportLock) {
				KInfocClient.reportEnabled = true;
				ReportDataManager.getInstance().flush();
				KInfocClient.reportLock.notifyAll();
			}
		} else {
			synchronized (KInfocClient.reportLock) {
				KInfocClient.reportEnabled = false;
			}
			ReportDataManager.getInstance().disable();
		}
	}
}
