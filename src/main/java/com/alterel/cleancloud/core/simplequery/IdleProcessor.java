/*
 * Connects the idle stats flush of AppInfoCloudQueryImpl to an IdelMaintainTask, reusing the
 * impl's postDelayed and last activity time.
 */
package com.alterel.cleancloud.core.simplequery;

import com.alterel.cleancloud.core.base.IdelMaintainTask;

class IdleProcessor implements IdelMaintainTask.Processor {

	final AppInfoCloudQueryImpl queryImpl;

	IdleProcessor(AppInfoCloudQueryImpl appInfoCloudQueryImpl) {
		this.queryImpl = appInfoCloudQueryImpl;
	}

	@Override
	public boolean runTask() {
		return this.queryImpl.runIdleCleanup();
	}

	@Override
	public boolean postDelayed(Runnable runnable, long delayMs) {
		return this.queryImpl.postDelayed(runnable, delayMs);
	}

	@Override
	public long getPeriodMs() {
		// 180000 ms is three minutes.
		return 180000L;
	}

	@Override
	public long getLastActiveMs() {
		return this.queryImpl.getLastActiveMs();
	}

	@Override
	public long getIdleTimeoutMs() {
		// 120000 ms is two minutes.
		return 120000L;
	}
}
