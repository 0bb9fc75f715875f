/*
 * Thread pool that lowers each worker to minimum priority and, before each task, blocks the worker
 * on KInfocClient.reportLock while reporting is disabled.
 */
package com.drarivik.common.kinfoc;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class PausableThreadPool extends ThreadPoolExecutor {
	final KInfocClient client;
	public PausableThreadPool(KInfocClient client,
			int corePoolSize,
			int maximumPoolSize,
			long keepAliveTime,
			TimeUnit unit,
			BlockingQueue<Runnable> workQueue) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
		this.client = client;
	}

	@Override
	protected void beforeExecute(Thread t, Runnable r) {
		super.beforeExecute(t, r);
		t.setPriority(Thread.MIN_PRIORITY);
		synchronized (KInfocClient.reportLock) {
			if (!KInfocClient.reportEnabled) {
				try {
					// StateSwitchThread's notifyAll releases the worker. An interrupt is printed
					// and the task then runs anyway.
					KInfocClient.reportLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
