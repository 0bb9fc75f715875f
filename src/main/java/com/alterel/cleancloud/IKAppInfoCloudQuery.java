/*
 * Contract for app-info lookups by SearchFilter. It answers one filter synchronously with a time
 * value, or many asynchronously through IAppInfoQueryCallback, which gets result batches flagged
 * when complete and is asked whether to cancel.
 */
package com.alterel.cleancloud;

import java.util.Collection;

public interface IKAppInfoCloudQuery {
    int queryUpdateCount(long timeMillis, boolean force);
    
    SearchQuery querySync(SearchFilter searchFilter, long timeMillis);
    
    boolean queryAsync(Collection<SearchFilter> collection, IAppInfoQueryCallback appInfoQueryCallback);
    
    boolean initialize(boolean force);
    
    boolean setLanguage(String language);
    
    String getVersion();
    
    void clearCache();
    
    void release();

    public interface IAppInfoQueryCallback {
        void onFinished(int queryId);

        void onResult(int queryId, Collection<SearchQuery> collection, boolean complete);

        boolean isCancelled();
    }
}
