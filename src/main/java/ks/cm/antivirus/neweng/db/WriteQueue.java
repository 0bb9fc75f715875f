/*
 * Owns one low-priority background thread and posts each non-null scan record to it with what set
 * to 1, which WriteHandler handles as a write, so records are written in the order they were
 * enqueued.
 */
package ks.cm.antivirus.neweng.db;

import android.os.HandlerThread;
import android.os.Message;

class WriteQueue {

	final ScanDbManager manager;
	private WriteHandler handler;
	private HandlerThread thread;

	WriteQueue(ScanDbManager manager) {

		this.manager = manager;
		handler = null;
		thread = null;

		thread = new HandlerThread("ScanDbUtils:WriteToDbThread");
		thread.start();
		thread.setPriority(Thread.MIN_PRIORITY);
		// getLooper is called only after start, which it needs before it can return the running
		// thread's looper.
		handler = new WriteHandler(manager, thread.getLooper());
	}

	final void enqueue(ScanRecord data) {
		if (data == null) {
			return;
		}
		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.obj = data;
		handler.sendMessage(msg);
	}

}
