/*
 * Binds directory residual items to the generic CloudQueryLogic. Each override hands one stage to
 * the ResidualCloudQueryImpl given at construction, so the directory-specific work lives in that
 * shared object and this class only fixes the item and callback types. The stages are the cached
 * batch lookup, the per-item network decision, the timed remote batch, the result handoff and the
 * stop check.
 */
package com.alterel.cleancloud.core.residual;

import com.alterel.cleancloud.IKResidualCloudQuery;

import android.content.Context;

import com.alterel.cleancloud.IKResidualCloudQuery;
import com.alterel.cleancloud.ResidualItem;
import com.alterel.cleancloud.core.base.CloudQueryLogic;
import com.alterel.util.OpLog;

import java.util.Collection;

class DirQueryWorker extends CloudQueryLogic<ResidualItem, IKResidualCloudQuery.IDirQueryCallback> {

	final ResidualCloudQueryImpl queryImpl;

	public DirQueryWorker(ResidualCloudQueryImpl residualCloudQueryImpl, Context context) {
		super(context);
		this.queryImpl = residualCloudQueryImpl;
	}

	@Override
	protected boolean batchQuery(int queryId, Collection<ResidualItem> collection, IKResidualCloudQuery.IDirQueryCallback iDirQueryCallback) {
		return this.queryImpl.checkDirsCached(collection, iDirQueryCallback);
	}

	/**
	 * Wraps the remote directory check in two debug lines tagged RCQ. The closing line appends the
	 * elapsed milliseconds, so a 250 ms call logs NDIR E.250. The remote result is returned
	 * unchanged.
	 */
	@Override
	protected boolean timedBatchQuery(int queryId, Collection<ResidualItem> collection, IKResidualCloudQuery.IDirQueryCallback iDirQueryCallback) {
		OpLog.d("RCQ", "NDIR S");
		long currentTimeMillis = System.currentTimeMillis();
		boolean result = this.queryImpl.checkDirsRemote(collection, iDirQueryCallback);
		OpLog.d("RCQ", "NDIR E." + (System.currentTimeMillis() - currentTimeMillis));
		return result;
	}

	/**
	 * The network decision for one item comes entirely from isDirAvailable, with the callback
	 * passed along.
	 */
	@Override
	protected boolean needNetQuery(ResidualItem residualItem, IKResidualCloudQuery.IDirQueryCallback iDirQueryCallback) {
		return this.queryImpl.isDirAvailable(residualItem, iDirQueryCallback);
	}

	/**
	 * The complete flag, query id, local count and network count reach handleDirResults exactly as
	 * the base class supplies them.
	 */
	@Override
	protected void onBatchDone(Collection<ResidualItem> collection, IKResidualCloudQuery.IDirQueryCallback iDirQueryCallback, boolean complete, int queryId, int localCount, int netCount) {
		this.queryImpl.handleDirResults(collection, iDirQueryCallback, complete, queryId, localCount, netCount);
	}

	/**
	 * A stop is reported whenever isDirCallbackCancelled returns true for this callback.
	 */
	@Override
	protected boolean isQueryStopped(IKResidualCloudQuery.IDirQueryCallback iDirQueryCallback) {
		return this.queryImpl.isDirCallbackCancelled(iDirQueryCallback);
	}
}
