package com.alterel.cleancloud;

import java.util.Collection;

public interface IKAppInfoCloudQuery$IAppInfoQueryCallback {
    void onFinished(int queryId);
    
    /**
     * Results are tagged with the query id they belong to.
     */
    void onResult(int queryId, Collection<SearchQuery> collection, boolean complete);
    
    boolean isCancelled();
}
