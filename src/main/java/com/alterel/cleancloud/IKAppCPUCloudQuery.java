/*
 * Contract for a cloud query keyed by QueryOptions, answered synchronously as a map or
 * asynchronously through IAppCPUQueryCallback. That callback's onResult receives batches with a
 * completion flag, and its isCancelled lets the caller signal cancellation.
 */
package com.alterel.cleancloud;

import java.util.Collection;
import java.util.Map;

public interface IKAppCPUCloudQuery {
    int queryUpdateCount(long timeMillis, boolean force);
    
    Map<QueryOptions, CloudResult> querySync(Collection<QueryOptions> collection);
    
    void release();
    
    boolean queryAsync(Collection<QueryOptions> collection, IAppCPUQueryCallback appCPUQueryCallback);
    
    boolean setLanguage(String language);
    
    boolean initialize();

    public interface IAppCPUQueryCallback {
        void onFinished(int queryId);

        void onResult(int queryId, Collection<CloudRecordEntry> collection, boolean complete);

        boolean isCancelled();
    }
}
