/*
 * Lets queryOne block until a result batch marked complete arrives. onResult sets done and wakes
 * waiters, and setCancelled makes isCancelled report true for later checks.
 */
package com.alterel.cleancloud.core.simplequery;

import java.util.Collection;

class WaitCallback<Param, Result> implements IKCMSimpleCloudQuery.IAppMemoryQueryCallback<Param, Result> {
	private volatile boolean done = false;
	private volatile boolean cancelled = false;

	@Override
	public void onStarted(int queryId) {
	}

	@Override
	public void onResult(int queryId, Collection<QueryItem<Param, Result>> collection, boolean complete) {
		if (complete) {
			signalDone();
		}
	}

	@Override
	public boolean isCancelled() {
		return this.cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	/**
	 * The notify and the flag write share the monitor that awaitDone checks under, so a signal
	 * sent before the wait is not lost.
	 */
	void signalDone() {
		synchronized (this) {
			notifyAll();
			this.done = true;
		}
	}

	void reset() {
		this.done = false;
	}

	boolean isDone() {
		return this.done;
	}

	// Returns false only when the wait was interrupted
	boolean awaitDone(long timeoutMs) {
		synchronized (this) {
			if (this.done) {
				return true;
			}
			try {
				// A timeout also returns true, so only isDone shows whether a result came.
				wait(timeoutMs);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// Catching InterruptedException clears the thread's interrupt status, so this
				// restores it for the caller.
				if (!Thread.currentThread().isInterrupted()) {
					Thread.currentThread().interrupt();
				}
				return false;
			}
			return true;
		}
	}
}
