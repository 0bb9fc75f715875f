/*
 * Lets the generic CloudQueryTask drive an AppInfoCloudQueryImpl. Every hook the task calls
 * (result dispatch, cache load, per-item check, server load, callback validation) is forwarded to
 * the query object, so the real behaviour lives there and this class keeps no state of its own.
 */
package com.alterel.cleancloud.core.simplequery;

import android.content.Context;

import com.alterel.cleancloud.core.base.CloudQueryTask;

import java.util.Collection;

class SimpleQueryBridge extends CloudQueryTask<QueryItem, IKCMSimpleCloudQuery.IAppMemoryQueryCallback>
{
    final AppInfoCloudQueryImpl query;

    public SimpleQueryBridge(AppInfoCloudQueryImpl query, Context context)
    {
        super(context);
        this.query = query;
    }

    /**
     * The completion flag, sequence and cached and network counts are passed through untouched.
     */
    @Override
    protected void dispatchResults(Collection collection, IKCMSimpleCloudQuery.IAppMemoryQueryCallback callback, boolean complete, int sequence, int cachedCount, 
            int netCount)
    {
        query.onQueryResult(collection, callback, complete, sequence, cachedCount, netCount);
    }

    /**
     * The sequence number is dropped; the query object receives only the items and the callback.
     */
    @Override
    protected boolean loadCached(int sequence, Collection collection, IKCMSimpleCloudQuery.IAppMemoryQueryCallback callback)
    {
        return query.loadFromCache(collection, callback);
    }

    @Override
    protected boolean checkItem(QueryItem item, IKCMSimpleCloudQuery.IAppMemoryQueryCallback callback)
    {
        return query.needsRefresh(item, callback);
    }

    /**
     * As with loadCached, the sequence number is not forwarded to queryMemory.
     */
    @Override
    protected boolean loadFromServer(int sequence, Collection collection, IKCMSimpleCloudQuery.IAppMemoryQueryCallback callback)
    {
        return query.queryMemory(collection, callback);
    }

    /**
     * Returns exactly what isCallbackCancelled reports; the base task decides what a true value
     * leads to.
     */
    @Override
    protected boolean validateCallback(IKCMSimpleCloudQuery.IAppMemoryQueryCallback callback)
    {
        return query.isCallbackCancelled(callback);
    }
}
