package com.alterel.cleancloud.core.base;

import android.content.Context;
import android.os.SystemClock;

import com.alterel.cleancloud.core.stats.CloudQueryState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The steps of one asynchronous query, run on the executor given to start: the cached answers
 * are loaded, the items still in need of one are asked from the server unless the query is local
 * only, and the results are dispatched. The task counts its queries until resetQueryState.
 */
public abstract class CloudQueryTask<T, C> {

    protected final Context context;
    private CleanCloudQueryExecutor executor;
    private CloudQueryState state = new CloudQueryState();

    public CloudQueryTask(Context context) {
        this.context = context;
    }

    protected abstract void dispatchResults(Collection<T> items, C callback, boolean complete, int sequence,
            int cachedCount, int netCount);

    protected abstract boolean loadCached(int sequence, Collection<T> items, C callback);

    /** True when the item still needs an answer from the server. */
    protected abstract boolean checkItem(T item, C callback);

    protected abstract boolean loadFromServer(int sequence, Collection<T> items, C callback);

    /** True when the callback was cancelled. */
    protected abstract boolean validateCallback(C callback);

    public synchronized void start(CleanCloudQueryExecutor executor) {
        this.executor = executor;
    }

    public synchronized void stop() {
        this.executor = null;
    }

    public synchronized CloudQueryState getQueryState() {
        return state;
    }

    public synchronized void resetQueryState() {
        state = new CloudQueryState();
    }

    /** Starts the query; false when the task is stopped or there is nothing to ask. */
    public boolean query(Collection<? extends T> items, final C callback, final boolean localOnly, final boolean force,
            final int sequence) {
        final CleanCloudQueryExecutor exec;
        synchronized (this) {
            exec = executor;
        }
        if (exec == null || items == null || items.isEmpty()) {
            return false;
        }
        final List<T> copy = new ArrayList<T>(items);
        return exec.submit(new Runnable() {
            @Override
            public void run() {
                runQuery(copy, callback, localOnly, force, sequence);
            }
        });
    }

    private void runQuery(List<T> items, C callback, boolean localOnly, boolean force, int sequence) {
        long start = SystemClock.uptimeMillis();
        if (!force) {
            loadCached(sequence, items, callback);
        }
        List<T> pending = new ArrayList<T>();
        if (!validateCallback(callback)) {
            for (T item : items) {
                if (force || checkItem(item, callback)) {
                    pending.add(item);
                }
            }
            if (!localOnly && !pending.isEmpty()) {
                loadFromServer(sequence, pending, callback);
            }
        }
        int net = localOnly ? 0 : pending.size();
        synchronized (this) {
            state.totalQueries++;
            state.totalItems += items.size();
            state.cachedItems += items.size() - net;
            state.networkItems += net;
            state.totalTimeMs += SystemClock.uptimeMillis() - start;
        }
        dispatchResults(items, callback, true, sequence, items.size() - net, net);
    }
}
