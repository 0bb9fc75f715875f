/*
 * Implements a package query callback that a thread can block on. onResult with complete true sets
 * done and wakes every waiter, and setCancelled changes the flag returned by isCancelled.
 * awaitDone returns at once when done is already set, so a signal that arrives before the wait is
 * not lost.
 */
package com.alterel.cleancloud.core.residual;

import com.alterel.cleancloud.IKResidualCloudQuery;

import com.alterel.cleancloud.IKResidualCloudQuery;
import com.alterel.cleancloud.PkgResidualItem;

import java.util.Collection;

/**
 * Lets a caller block until onResult reports the final batch (complete true) or a timeout passes.
 */
class PkgQueryWaiter implements IKResidualCloudQuery.IPkgQueryCallback {

	private volatile boolean done = false;

	private volatile boolean cancelled = false;

	Collection<PkgResidualItem> items = null;

	PkgQueryWaiter(Collection<PkgResidualItem> collection) {
		this.items = collection;
	}

	@Override
	public void onFinished(int queryId) {
	}

	@Override
	public void onResult(int queryId, Collection<PkgResidualItem> collection, boolean complete) {
		if (complete) {
			signalDone();
		}
	}

	void onFinished() {
	}

	@Override
	public boolean isCancelled() {
		return this.cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	/**
	 * The notify and the flag write share the monitor that awaitDone checks under, so a waiter
	 * cannot slip between its check and its wait.
	 */
	void signalDone() {
		synchronized (this) {
			notifyAll();
			this.done = true;
		}
	}

	/**
	 * Clears done outside the lock, so a later awaitDone waits again.
	 */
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
				// A timeout and a wake-up both return true, so isDone tells them apart. A zero
				// timeout waits until notified.
				wait(timeoutMs);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				return false;
			}
			return true;
		}
	}
}
