package com.alterel.junkcleandata;

import com.alterel.scanengin.IScanTask;
import com.alterel.scanengin.TaskBus.ITaskBusCallback;

/**
 * Forwards the task bus finish state to the clean event consumer.
 */
class TaskBusFinishCallback implements ITaskBusCallback {
	final JunkStandardScan scan;

	TaskBusFinishCallback(JunkStandardScan scan) {
		this.scan = scan;
	}

	@Override
	public void onStatusChanged(int state, int finishState) {
		// Only when the second argument equals 2 does this queue clean-task message 13.
		if (2 == finishState) {
			scan.consumer.enqueue(new TaskMessage(
					CleanTaskType.CLEAN_TASK, 13, 0, 0, null));
		}
	}

	@Override
	public void onTaskSkipped(IScanTask task) {
		// nothing
	}
}
