package com.alterel.junkcleandata;

import com.alterel.scanengin.IScanTask;
import com.alterel.scanengin.TaskBus.ITaskBusCallback;

/**
 * Bus callback of a one-package clean. When the bus finishes it moves the progress to target of
 * total and queues the clean-finish message 13, like the full clean does.
 */
class PackageCleanCallback implements ITaskBusCallback {

	final JunkStandardScan scan;
	private final int total;
	private final int target;
	private final String packageName;

	PackageCleanCallback(JunkStandardScan scan, int total, int target, String packageName) {
		this.scan = scan;
		this.total = total;
		this.target = target;
		this.packageName = packageName;
	}

	@Override
	public void onStatusChanged(int oldState, int newState) {
		if (2 == newState) {
			scan.handler.sendMessage(scan.handler.obtainMessage(ScanHandler.MSG_SCAN_PROGRESS, target, total, packageName));
			scan.consumer.enqueue(new TaskMessage(CleanTaskType.CLEAN_TASK, 13, 0, 0, null));
		}
	}

	@Override
	public void onTaskSkipped(IScanTask task) {
	}
}
