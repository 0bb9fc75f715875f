package com.alterel.cleancloud;

import java.util.Collection;

public interface IKAppCPUCloudQuery$IAppCPUQueryCallback {
    void onFinished(int queryId);
    
    /**
     * Each call carries the query id so results can be matched to their request.
     */
    void onResult(int queryId, Collection<CloudRecordEntry> collection, boolean complete);
    
    boolean isCancelled();
}
