package com.alterel.cleancloud;

import java.util.Collection;

public interface IKResidualCloudQuery$IDirQueryCallback {
    /**
     * Besides results, this callback receives directory names with a count through onDirs.
     */
    void onDirs(int queryId, Collection<String> collection, int count);
    
    void onFinished(int queryId);
    
    void onResult(int queryId, Collection<ResidualItem> collection, boolean complete);
    
    boolean isCancelled();
}
