package com.alterel.cleancloud;

import java.util.Collection;

public interface IKResidualCloudQuery$IPkgQueryCallback {
    void onFinished(int queryId);
    
    /**
     * Results are tagged with the query id they belong to.
     */
    void onResult(int queryId, Collection<PkgResidualItem> collection, boolean complete);
    
    boolean isCancelled();
}
