/*
 * Plugs package residual items into CloudQueryLogic. The cached lookup, the per-item network
 * decision, the remote batch, the result handoff and the stop check each go to the matching
 * package method of the given ResidualCloudQueryImpl. The class is the twin of the directory
 * worker, using PkgResidualItem and IPkgQueryCallback types.
 */
package com.alterel.cleancloud.core.residual;

import com.alterel.cleancloud.IKResidualCloudQuery;

import android.content.Context;

import com.alterel.cleancloud.IKResidualCloudQuery;
import com.alterel.cleancloud.PkgResidualItem;
import com.alterel.cleancloud.core.base.CloudQueryLogic;
import com.alterel.util.OpLog;

import java.util.Collection;

class PkgQueryWorker extends CloudQueryLogic<PkgResidualItem, IKResidualCloudQuery.IPkgQueryCallback> {

	final ResidualCloudQueryImpl queryImpl;

	public PkgQueryWorker(ResidualCloudQueryImpl residualCloudQueryImpl, Context context) {
		super(context);
		this.queryImpl = residualCloudQueryImpl;
	}

	@Override
	protected boolean batchQuery(int queryId, Collection<PkgResidualItem> collection, IKResidualCloudQuery.IPkgQueryCallback iPkgQueryCallback) {
		return this.queryImpl.checkPkgsCached(collection, iPkgQueryCallback);
	}

	/**
	 * Brackets the remote package check with two debug lines tagged RCQ. The closing line appends
	 * the elapsed milliseconds, for example NPKG E.120 for a 120 ms call.
	 */
	@Override
	protected boolean timedBatchQuery(int queryId, Collection<PkgResidualItem> collection, IKResidualCloudQuery.IPkgQueryCallback iPkgQueryCallback) {
		OpLog.d("RCQ", "NPKG S");
		long currentTimeMillis = System.currentTimeMillis();
		boolean result = this.queryImpl.checkPkgsRemote(collection, iPkgQueryCallback);
		OpLog.d("RCQ", "NPKG E." + (System.currentTimeMillis() - currentTimeMillis));
		return result;
	}

	/**
	 * The network decision for one item is whatever isPkgAvailable returns for it and its
	 * callback.
	 */
	@Override
	protected boolean needNetQuery(PkgResidualItem pkgResidualItem, IKResidualCloudQuery.IPkgQueryCallback iPkgQueryCallback) {
		return this.queryImpl.isPkgAvailable(pkgResidualItem, iPkgQueryCallback);
	}

	/**
	 * localCount and netCount pass through as given, together with the complete flag and the query
	 * id.
	 */
	@Override
	protected void onBatchDone(Collection<PkgResidualItem> collection, IKResidualCloudQuery.IPkgQueryCallback iPkgQueryCallback, boolean complete, int queryId, int localCount, int netCount) {
		this.queryImpl.handlePkgResults(collection, iPkgQueryCallback, complete, queryId, localCount, netCount);
	}

	/**
	 * A stop is reported whenever isPkgCallbackCancelled says so for this callback.
	 */
	@Override
	protected boolean isQueryStopped(IKResidualCloudQuery.IPkgQueryCallback iPkgQueryCallback) {
		return this.queryImpl.isPkgCallbackCancelled(iPkgQueryCallback);
	}
}
