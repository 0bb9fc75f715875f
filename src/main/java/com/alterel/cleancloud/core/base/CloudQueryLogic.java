package com.alterel.cleancloud.core.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The steps of one asynchronous cloud query, run on a background thread: the items are looked
 * up in the local caches first; those still unanswered go to the network unless the query is
 * local only; then the results are handed on. A query whose callback is cancelled stops between
 * steps.
 */
public abstract class CloudQueryLogic<T, C> {

    protected final Context context;
    private final CleanCloudQueryExecutor executor = new CleanCloudQueryExecutor();
    private final AtomicInteger nextId = new AtomicInteger(1);

    public CloudQueryLogic(Context context) {
        this.context = context;
    }

    /** Answers what the local caches know; true when it ran. */
    protected abstract boolean batchQuery(int queryId, Collection<T> items, C callback);

    /** Asks the network for the items given; true when an answer was handled. */
    protected abstract boolean timedBatchQuery(int queryId, Collection<T> items, C callback);

    /** True when the item is still unanswered after the local lookup. */
    protected abstract boolean needNetQuery(T item, C callback);

    protected abstract void onBatchDone(Collection<T> items, C callback, boolean complete, int queryId,
            int localCount, int netCount);

    protected abstract boolean isQueryStopped(C callback);

    /** Starts the query; returns its id, or -1 when nothing was started. */
    public int query(final Collection<T> items, final C callback, final boolean localOnly, final boolean force) {
        if (items == null || items.isEmpty()) {
            return -1;
        }
        final int queryId = nextId.getAndIncrement();
        final List<T> copy = new ArrayList<T>(items);
        boolean started = executor.submit(new Runnable() {
            @Override
            public void run() {
                runQuery(queryId, copy, callback, localOnly, force);
            }
        });
        return started ? queryId : -1;
    }

    private void runQuery(int queryId, List<T> items, C callback, boolean localOnly, boolean force) {
        int netCount = 0;
        if (!force) {
            batchQuery(queryId, items, callback);
        }
        if (isQueryStopped(callback)) {
            onBatchDone(items, callback, true, queryId, items.size(), 0);
            return;
        }
        List<T> pending = new ArrayList<T>();
        for (T item : items) {
            if (force || needNetQuery(item, callback)) {
                pending.add(item);
            }
        }
        if (!localOnly && !pending.isEmpty() && !isQueryStopped(callback)) {
            timedBatchQuery(queryId, pending, callback);
            netCount = pending.size();
        }
        onBatchDone(items, callback, true, queryId, items.size() - netCount, netCount);
    }

    /** Waits up to timeoutMs for the started queries; returns how many are still running. */
    public int waitForComplete(long timeoutMs, boolean wait) {
        return executor.waitForComplete(timeoutMs, wait);
    }

    public void shutdown() {
        executor.shutdown();
    }
}
