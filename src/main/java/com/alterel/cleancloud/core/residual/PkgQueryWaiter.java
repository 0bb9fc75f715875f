package com.alterel.cleancloud.core.residual;

import com.alterel.cleancloud.IKResidualCloudQuery;

import com.alterel.cleancloud.IKResidualCloudQuery;
import com.alterel.cleancloud.PkgResidualItem;

import java.util.Collection;

/**
 * Lets a caller block until onResult reports the final batch (z true) or a timeout passes.
 */
class PkgQueryWaiter implements IKResidualCloudQuery.IPkgQueryCallback {

	private volatile boolean done = false;

	private volatile boolean cancelled = false;

	Collection<PkgResidualItem> items = null;

	PkgQueryWaiter(Collection<PkgResidualItem> collection) {
		this.items = collection;
	}

	@Override
	public void onFinished(int i) {
	}

	@Override
	public void onResult(int i, Collection<PkgResidualItem> collection, boolean z) {
		if (z) {
			signalDone();
		}
	}

	void onFinished() {
	}

	@Override
	public boolean isCancelled() {
		return this.cancelled;
	}

	public void setCancelled(boolean z) {
		this.cancelled = z;
	}

	/**
	 * done is set under the same lock awaitDone checks, so a waiter cannot miss the signal.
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
	boolean awaitDone(long j) {
		synchronized (this) {
			if (this.done) {
				return true;
			}
			try {
				// A timeout also returns true, with isDone still false.
				wait(j);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				return false;
			}
			return true;
		}
	}
}
