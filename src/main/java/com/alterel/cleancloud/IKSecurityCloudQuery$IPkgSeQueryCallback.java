package com.alterel.cleancloud;

import java.util.Collection;

public interface IKSecurityCloudQuery$IPkgSeQueryCallback {
    void onFinished(int queryId);
    
    /**
     * Each call carries the query id so results can be matched to their request.
     */
    void onResult(int queryId, Collection<CloudQuery> collection, boolean complete);
    
    boolean isCancelled();
}
