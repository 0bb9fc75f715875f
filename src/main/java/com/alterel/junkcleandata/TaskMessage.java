package com.alterel.junkcleandata;

/**
 * One event of a clean task, queued for JunkStandardScan's consumer thread.
 */
class TaskMessage {
	final CleanTaskType taskType;
	final int msgId;
	final long arg1;
	final long arg2;
	final Object data;

	TaskMessage(CleanTaskType taskType, int msgId, long arg1, long arg2, Object data) {
		this.taskType = taskType;
		this.msgId = msgId;
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.data = data;
	}
}
