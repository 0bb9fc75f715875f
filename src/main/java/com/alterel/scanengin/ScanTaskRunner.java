/*
 * Thread that runs one scan task with the shared timeout controller and logs its start time and
 * elapsed milliseconds. It then tells the scheduler that the task at its index has finished.
 */
package com.alterel.scanengin;

import com.alterel.util.ProgressLogger;

class ScanTaskRunner extends Thread {
	final ScanTaskScheduler engine;
	final TaskRequest taskWrapper;
	final TimeoutController controller;
	final int taskIndex;

	ScanTaskRunner(ScanTaskScheduler engine, TaskRequest taskWrapper,
			TimeoutController controller, int taskIndex) {
		this.engine = engine;
		this.taskWrapper = taskWrapper;
		this.controller = controller;
		this.taskIndex = taskIndex;
	}

	@Override
	public void run() {
		try {
			// Runs at the lowest thread priority so scanning yields to other work.
			android.os.Process
					.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
			Thread.currentThread().getId();
			taskWrapper.task.getTaskName();
			long time = System.currentTimeMillis();
			ProgressLogger logger = new ProgressLogger("concurrentRunTask, "
					+ taskWrapper.task.getTaskName());
			logger.log("start >> " + time);
			taskWrapper.task.scan(controller);
			long cost = System.currentTimeMillis() - time;
			logger.log("end << " + cost + " ms");
		} finally {
            // In finally, so the scheduler hears of completion even when the scan throws.
            engine.onTaskFinished(taskIndex);
		}
	}
}
