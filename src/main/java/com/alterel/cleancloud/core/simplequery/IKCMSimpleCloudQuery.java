/*
 * Declares the app info query contract: a blocking single-item query, collection queries in async
 * and mixed forms, language selection, lifecycle and flushing. Its callback interface reports a
 * query id on start, result batches with a completion flag, and a cancellation flag.
 */
package com.alterel.cleancloud.core.simplequery;

import java.util.Collection;

public interface IKCMSimpleCloudQuery<Param, Result> {
	int queryCount(long timeoutMs, boolean wait);

	String getLanguage();

	QueryItem<Param, Result> queryOne(Param param, long timeoutMs);

	Collection<QueryItem<Param, Result>> queryAll(Collection<Param> collection, boolean refresh, IAppMemoryQueryCallback<Param, Result> iAppMemoryQueryCallback);

	boolean queryAsync(Collection<Param> collection, IAppMemoryQueryCallback<Param, Result> iAppMemoryQueryCallback);

	boolean setLanguage(String language);

	boolean start(boolean z);

	void stop();

	void flush();

	public interface IAppMemoryQueryCallback<Param, Result> {
		boolean isCancelled();

		void onResult(int queryId, Collection<QueryItem<Param, Result>> collection, boolean complete);

		void onStarted(int queryId);
	}
}
