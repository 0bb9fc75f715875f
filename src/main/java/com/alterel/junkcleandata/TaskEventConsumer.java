/*
 * Consumer callback that unpacks each queued TaskMessage and passes its task type, message id,
 * arguments and data to JunkStandardScan.onTaskEvent.
 */
package com.alterel.junkcleandata;

import ks.cm.antivirus.configmanager.AsyncConsumer.ConsumerCallback;

class TaskEventConsumer implements
		ConsumerCallback<TaskMessage> {
	final JunkStandardScan scan;

	TaskEventConsumer(JunkStandardScan scan) {
		this.scan = scan;
	}

	@Override
	public void consume(final TaskMessage task) {
		assert task != null;
		scan.onTaskEvent(task.taskType, task.msgId, task.arg1, task.arg2,
				task.data);
	}
}
