/*
 * Queues every system cache clean engine message on scan.consumer tagged SYSCACHE_CLEAN_TASK, for
 * TaskEventConsumer to deliver to onTaskEvent.
 */
package com.alterel.junkcleandata;

import com.alterel.scanengin.IScanTaskCallback;

class SysCacheCallback implements IScanTaskCallback {
	final JunkStandardScan scan;

	SysCacheCallback(JunkStandardScan scan) {
		this.scan = scan;
	}

	@Override
	public void onMessage(int msgid, int arg1, int arg2, Object obj) {
		scan.consumer.enqueue(new TaskMessage(
				CleanTaskType.SYSCACHE_CLEAN_TASK, msgid, arg1, arg2, obj));
	}
}
