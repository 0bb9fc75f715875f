/*
 * Connects the dispatcher reset of AppInfoCloudQueryImpl to an IdelMaintainTask, sharing the
 * impl's postDelayed and last activity time with the idle processor.
 */
package com.alterel.cleancloud.core.simplequery;

import com.alterel.cleancloud.core.base.IdelMaintainTask;

class MaintainProcessor implements IdelMaintainTask.Processor {

	final AppInfoCloudQueryImpl queryImpl;

	MaintainProcessor(AppInfoCloudQueryImpl appInfoCloudQueryImpl) {
		this.queryImpl = appInfoCloudQueryImpl;
	}

	@Override
	public boolean runTask() {
		return this.queryImpl.runCacheMaintenance();
	}

	@Override
	public boolean postDelayed(Runnable runnable, long delayMs) {
		return this.queryImpl.postDelayed(runnable, delayMs);
	}

	@Override
	public long getPeriodMs() {
		// 300000 ms is five minutes.
		return 300000L;
	}

	@Override
	public long getLastActiveMs() {
		return this.queryImpl.getLastActiveMs();
	}

	@Override
	public long getIdleTimeoutMs() {
		// 120000 ms is two minutes, the same value the idle processor uses.
		return 120000L;
	}
}
