package com.alterel.cleancloud;

import java.util.Collection;

public interface IKPreInstalledCloudQuery$IPreInstallQueryCallback {
    void onFinished(int queryId);
    
    /**
     * Each call carries the query id so results can be matched to their request.
     */
    void onResult(int queryId, Collection<PreInstalledItem> collection, boolean complete);
    
    boolean isCancelled();
}
