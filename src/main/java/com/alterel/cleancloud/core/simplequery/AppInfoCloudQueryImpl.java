/*
 * Runs app info queries along three paths. queryAsync and queryOne hand wrapped items to a
 * SimpleQueryBridge that runs on a shared executor. queryAll fills items synchronously through a
 * SimpleQueryManager and can pass the unanswered ones to a SimpleQueryDataSource. Every query
 * records activity and makes sure two idle tasks are scheduled: one moves memory and query stats
 * into a QueryTaskConfig, the other resets the dispatcher and releases executor resources when it
 * reports idle. onQueryResult counts answered items by stage, saves first-phase answers through
 * the dispatcher and forwards the batch. start must run before any query works, and stop tears
 * down the executor, bridge, caches and scheduled tasks.
 */
package com.alterel.cleancloud.core.simplequery;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.cleancloud.GlobalTaskRunner;
import com.alterel.cleancloud.core.CleanCloudCore;
import com.alterel.cleancloud.core.base.CleanCloudQueryExecutor;
import com.alterel.cleancloud.core.base.IdelMaintainTask;
import com.alterel.cleancloud.core.stats.CloudQueryState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

public class AppInfoCloudQueryImpl<Param, Result> implements IKCMSimpleCloudQuery<Param, Result> {
	public static final String TAG = "KAppInfoCloudQueryImpl";
	private String language = "en";
	private boolean initialized = false;
	private SimpleQueryBridge callbackHandler;
	private SimpleQueryManager<Param, Result> dispatcher;
	private SimpleQueryDataSource<Param, Result> memoryQuery;
	private CleanCloudQueryExecutor executor;
	private AtomicInteger sequence = new AtomicInteger();
	private IdelMaintainTask cacheIdleTask;
	private QueryTaskConfig reporter;
	/**
	 * True while the idle stats task is scheduled. runIdleCleanup clears it so that the next query
	 * schedules the task again.
	 */
	private volatile boolean cacheMaintaining = false;
	private SimpleQueryHandler<Param, Result> cache;
	/**
	 * True while the maintenance task is scheduled. It is cleared by an idle reset in
	 * runCacheMaintenance or by stop.
	 */
	private volatile boolean dispatchMaintaining;
	/**
	 * Epoch milliseconds of the latest query start. Both processors read it through
	 * getLastActiveMs.
	 */
	private volatile long lastActiveMs = 0;
	private IdelMaintainTask maintainTask;
	private static final long SHORT_IDLE_MS = 2 * 60 * 1000L;
	private static final long MEDIUM_IDLE_MS = 3 * 60 * 1000L;
	private static final long LONG_IDLE_MS = 5 * 60 * 1000L;
	private IdleProcessor idleProcessor;
	private MaintainProcessor maintainProcessor;

	{
		// These run in an instance initializer, which precedes the constructor body, so the
		// processors exist when the constructor builds the two IdelMaintainTask objects.
		dispatchMaintaining = false;
		idleProcessor = new IdleProcessor(this);
		maintainProcessor = new MaintainProcessor(this);
	}

	public AppInfoCloudQueryImpl(Context context, QueryConfig queryConfig, SimpleQueryHandler<Param, Result> simpleQueryHandler) {
		this.cache = simpleQueryHandler;
		this.executor = new CleanCloudQueryExecutor();
		this.cacheIdleTask = new IdelMaintainTask(this.idleProcessor);
		this.maintainTask = new IdelMaintainTask(this.maintainProcessor);
		this.reporter = new QueryTaskConfig(queryConfig);
		this.callbackHandler = new SimpleQueryBridge(this, context);
		this.dispatcher = new SimpleQueryManager<>(context, queryConfig, simpleQueryHandler);
		// The dispatcher starts with the core's global language, while the language field keeps
		// "en" until setLanguage is called.
		this.dispatcher.setLanguage(CleanCloudCore.getInstance().getLanguage());
		this.memoryQuery = new SimpleQueryDataSource<>(context, queryConfig, simpleQueryHandler);
		this.memoryQuery.init(queryConfig.getType(), queryConfig.getLocale(), queryConfig.getRegion());
	}

	/**
	 * Returns false before start or after stop, so no task is queued then. Otherwise the runnable
	 * is removed from GlobalTaskRunner before it is queued again with the new delay.
	 */
	boolean postDelayed(Runnable runnable, long delayMs) {
		if (!this.initialized) {
			return false;
		}
		GlobalTaskRunner.getInstance().removeTask(runnable);
		return GlobalTaskRunner.getInstance().executeDelayed(runnable, delayMs);
	}

	/**
	 * An idle reset releases executor resources and clears the flag, as stop also clears it, so the
	 * next query schedules maintenance again.
	 */
	final boolean runCacheMaintenance() {
		boolean resetIfIdle = this.dispatcher.resetIfIdle();
		if (resetIfIdle) {
			this.executor.releaseIdle();
			this.dispatchMaintaining = false;
		}
		return resetIfIdle;
	}

	private void scheduleTasks() {
		// Called at the start of every query: records the activity time, then makes sure both idle
		// tasks are scheduled.
		setLastActiveMs(System.currentTimeMillis());
		scheduleMaintain();
		scheduleIdle();
	}

	private void scheduleMaintain() {
		// Double-checked on the volatile flag with the task object as the lock, so concurrent
		// queries schedule the maintenance task only once.
		if (!this.dispatchMaintaining) {
			synchronized (this.maintainTask) {
				if (!this.dispatchMaintaining) {
					this.maintainTask.schedule();
					this.dispatchMaintaining = true;
				}
			}
		}
	}

	private void scheduleIdle() {
		// The same double-checked pattern as scheduleMaintain, guarded by cacheIdleTask.
		if (!this.cacheMaintaining) {
			synchronized (this.cacheIdleTask) {
				if (!this.cacheMaintaining) {
					this.cacheIdleTask.schedule();
					this.cacheMaintaining = true;
				}
			}
		}
	}

	final boolean runIdleCleanup() {
		// The scheduled flag is cleared first, so a query that arrives during the flush schedules
		// a new run.
		synchronized (this.cacheIdleTask) {
			if (this.cacheMaintaining) {
				this.cacheMaintaining = false;
			}
		}
		synchronized (this.reporter) {
			CloudQueryState queryState = this.callbackHandler.getQueryState();
			// Stats move to the reporter only when at least one query was counted. Both sources
			// are then reset, so the next report starts from zero. The method always returns true.
			if (queryState.totalQueries > 0) {
				this.reporter.setMemoryStats(this.memoryQuery.getStats());
				this.memoryQuery.resetStats();
				this.reporter.setQueryState(queryState);
				this.callbackHandler.resetQueryState();
				this.reporter.applyConfig();
			}
		}
		return true;
	}

	final long getLastActiveMs() {
		return this.lastActiveMs;
	}

	private void setLastActiveMs(long lastActiveMs) {
		this.lastActiveMs = lastActiveMs;
	}

	final boolean queryMemory(Collection<QueryItem<Param, Result>> collection, IAppMemoryQueryCallback<Param, Result> iAppMemoryQueryCallback) {
		return this.memoryQuery.query(collection, iAppMemoryQueryCallback);
	}

	/**
	 * The callback is not passed on; only the item collection goes to the dispatcher.
	 */
	final boolean loadFromCache(Collection<QueryItem<Param, Result>> collection, IAppMemoryQueryCallback<Param, Result> iAppMemoryQueryCallback) {
		return this.dispatcher.loadAndStore(collection);
	}

	boolean needsRefresh(QueryItem<Param, Result> queryItem, IAppMemoryQueryCallback<Param, Result> iAppMemoryQueryCallback) {
		// An item needs refreshing while its code is still 3, the code that wrapItems gives every
		// item, or while it is marked pending.
		return queryItem.result.code == 3 || queryItem.pending;
	}

	boolean isCallbackCancelled(IAppMemoryQueryCallback<Param, Result> iAppMemoryQueryCallback) {
		// A null callback counts as not cancelled.
		return iAppMemoryQueryCallback != null && iAppMemoryQueryCallback.isCancelled();
	}

	final void onQueryResult(Collection<QueryItem<Param, Result>> collection, IAppMemoryQueryCallback<Param, Result> iAppMemoryQueryCallback, boolean complete, int queryId, int cachedCount, int netCount) {
		LinkedList linkedList = null;
		int answeredCount = 0;
		int secondStageCount = 0;
		int firstStageCount = 0;
		int thirdStageCount = 0;
		for (QueryItem<Param, Result> next : collection) {
			if (next.phase == 0 && next.stage == 1 && next.result != null && next.result.code == 1) {
			}
			// Phase-0, stage-1 items whose code is not 3 are gathered for saving. The list stays
			// null when none qualify.
			if (next.phase == 0 && next.stage == 1 && next.result != null && next.result.code != 3) {
				if (linkedList == null) {
					linkedList = new LinkedList();
				}
				linkedList.add(next);
			}
			// A pending item from another phase that now carries a non-3 code is moved to phase 0,
			// stage 3, so the count below includes it.
			if (next.phase != 0 && next.pending && next.result != null && next.result.code != 3) {
				next.phase = 0;
				next.stage = 3;
			}
			// Counts only phase-0 items whose code is neither 3 nor 0, split by stage. For
			// example, codes 1 at stages 1, 1 and 3 give answered 3, first 2 and third 1. A stage
			// outside 1 to 3 adds to answered only.
			if (!(next.phase != 0 || next.result == null || next.result.code == 3 || next.result.code == 0)) {
				answeredCount++;
				switch (next.stage) {
					case 1:
						firstStageCount++;
						break;
					case 2:
						secondStageCount++;
						break;
					case 3:
						thirdStageCount++;
						break;
				}
			}
		}
		// The argument order is second, third and first stage, then the total.
		this.reporter.addCounts(secondStageCount, thirdStageCount, firstStageCount, answeredCount);
		// Receives null when no item qualified.
		this.dispatcher.saveResults(linkedList);
		if (iAppMemoryQueryCallback != null) {
			iAppMemoryQueryCallback.onResult(queryId, collection, complete);
		}
	}

	@Override
	public boolean start(boolean z) {
		// The bridge is started on the executor only on the first call. The method returns true
		// every time.
		synchronized (this) {
			if (!this.initialized) {
				this.callbackHandler.start(this.executor);
				this.initialized = true;
			}
		}
		return true;
	}

	@Override
	public void stop() {
		// Idle cleanup runs first, so pending stats reach the reporter while the object is still
		// marked started. After the flag drops, postDelayed refuses new runs, and both tasks are
		// removed from the runner.
		synchronized (this) {
			if (this.initialized) {
				runIdleCleanup();
				this.initialized = false;
				this.executor.shutdown();
				this.callbackHandler.stop();
				this.dispatcher.clearCaches();
				GlobalTaskRunner.getInstance().removeTask(this.cacheIdleTask);
				GlobalTaskRunner.getInstance().removeTask(this.maintainTask);
				this.dispatchMaintaining = false;
			}
		}
	}

	public boolean hasEntry(String key, int version) {
		return this.memoryQuery.hasEntry(key, version);
	}

	public boolean isKnownPackage(String key) {
		return this.memoryQuery.isKnownPackage(key);
	}

	private int nextSequence() {
		// Query ids start at 1 and rise by one per query.
		return this.sequence.incrementAndGet();
	}

	public void setCacheTtl(long millis) {
		this.dispatcher.setCacheExpireMillis(millis);
	}

	public void setIdleTtl(long millis) {
		this.dispatcher.setCacheExpire(millis);
	}

	private Collection<QueryItem<Param, Result>> wrapItems(Collection<Param> collection) {
		ArrayList arrayList;
		// Locks the caller's collection while copying it. Every item starts with code 3 and phase
		// -1, and its tag holds the key built by the cache handler.
		synchronized (collection) {
			arrayList = new ArrayList(collection.size());
			for (Param next : collection) {
				PkgKey createKey = this.cache.createKey(next);
				QueryItem<Param, Result> queryItem = new QueryItem<>();
				queryItem.key = next;
				queryItem.result = new QueryResult<>();
				queryItem.tag = createKey;
				queryItem.result.code = 3;
				queryItem.phase = -1;
				arrayList.add(queryItem);
			}
		}
		return arrayList;
	}

	@Override
	public void flush() {
		this.executor.flush();
	}

	@Override
	public int queryCount(long timeoutMs, boolean wait) {
		return this.executor.waitForComplete(timeoutMs, wait);
	}

	@Override
	public boolean queryAsync(Collection<Param> collection, IAppMemoryQueryCallback<Param, Result> iAppMemoryQueryCallback) {
		// Returns false before start or for null or empty input, and it does this before the
		// callback is checked. A null callback with real input throws. onStarted runs on the
		// calling thread before the items reach the bridge.
		if (!this.initialized || collection == null || collection.isEmpty()) {
			return false;
		}
		if (iAppMemoryQueryCallback == null) {
			throw new NullPointerException("callback == null");
		}
		scheduleTasks();
		int nextSequence = nextSequence();
		iAppMemoryQueryCallback.onStarted(nextSequence);
		return this.callbackHandler.query(wrapItems(collection), iAppMemoryQueryCallback, false, false, nextSequence);
	}

	private Collection<QueryItem<Param, Result>> cloneItems(Collection<QueryItem<Param, Result>> collection) {
		// Each copy is shallow: it still shares key, tag and the QueryResult object with the
		// original.
		if (collection == null) {
			return null;
		}
		ArrayList arrayList = new ArrayList(collection.size());
		for (QueryItem<Param, Result> queryItem : collection) {
			arrayList.add(cloneItem(queryItem));
		}
		return arrayList;
	}

	private QueryItem<Param, Result> cloneItem(QueryItem<Param, Result> queryItem) {
		try {
			return queryItem.copy();
		} catch (CloneNotSupportedException e) {
			// A failed copy yields null in the list instead of an exception.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Blocks for up to timeoutMs, then cancels the callback so later batches stop. A copy is returned
	 * even after a timeout, and its result code stays 3 unless an answer was written.
	 */
	@Override
	public QueryItem<Param, Result> queryOne(Param param, long timeoutMs) {
		Collection<QueryItem<Param, Result>> cloneItems;
		// A null parameter, or a call before start, returns null without scheduling anything.
		if (this.initialized && param != null) {
			scheduleTasks();
			ArrayList arrayList = new ArrayList();
			arrayList.add(param);
			Collection<QueryItem<Param, Result>> wrapItems = wrapItems(arrayList);
			WaitCallback<Param, Result> waitCallback = new WaitCallback<>();
			int nextSequence = nextSequence();
			waitCallback.onStarted(nextSequence);
			this.callbackHandler.query(wrapItems, waitCallback, false, false, nextSequence);
			waitCallback.awaitDone(timeoutMs);
			waitCallback.setCancelled(true);
			cloneItems = cloneItems(wrapItems);
		} else {
			return null;
		}
		if (cloneItems == null || cloneItems.isEmpty()) {
			return null;
		}
		// Returns the copy of the only item, which is null if the copy failed.
		return (QueryItem) cloneItems.iterator().next();
	}

	@Override
	public boolean setLanguage(String language) {
		// Null or empty input changes nothing. Otherwise the field, the memory source and the
		// dispatcher all switch.
		if (TextUtils.isEmpty(language)) {
			return false;
		}
		this.language = language;
		this.memoryQuery.setLanguage(language);
		this.dispatcher.setLanguage(language);
		return true;
	}

	@Override
	public String getLanguage() {
		return this.language;
	}

	/**
	 * The cache load runs synchronously. Without a callback, the cache-filled items come back at
	 * once and onStarted never fires. When refresh is true, unanswered or pending items go to the memory
	 * source.
	 */
	@Override
	public Collection<QueryItem<Param, Result>> queryAll(Collection<Param> collection, boolean refresh, IAppMemoryQueryCallback<Param, Result> iAppMemoryQueryCallback) {
		if (!this.initialized || collection == null || collection.size() == 0) {
			return null;
		}
		scheduleTasks();
		int nextSequence = nextSequence();
		Collection<QueryItem<Param, Result>> wrapItems = wrapItems(collection);
		// The boolean from the cache load is ignored; the items are returned whatever it reports.
		loadFromCache(wrapItems, iAppMemoryQueryCallback);
		if (iAppMemoryQueryCallback == null) {
			return wrapItems;
		}
		iAppMemoryQueryCallback.onStarted(nextSequence);
		if (refresh) {
			LinkedList<QueryItem<Param, Result>> linkedList = new LinkedList<>();
			for (QueryItem<Param, Result> next : wrapItems) {
				if (needsRefresh(next, iAppMemoryQueryCallback)) {
					linkedList.add(next);
				}
			}
			if (!linkedList.isEmpty()) {
				// The return value of queryMemory is ignored.
				queryMemory(linkedList, iAppMemoryQueryCallback);
			}
		}
		return wrapItems;
	}
}
