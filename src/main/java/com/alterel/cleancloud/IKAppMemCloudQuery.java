/*
 * Contract for per-package memory lookups that return AppMemInfo, synchronously for a collection
 * of package names or asynchronously through IAppMemQueryCallback. It also exposes a mode setting,
 * a state value, a cache clear and an update count.
 */
package com.alterel.cleancloud;

import java.util.Collection;

public interface IKAppMemCloudQuery {
    void clearCache();
    
    void setMode(int mode);
    
    boolean queryAsync(Collection<String> collection, IAppMemQueryCallback callback);
    
    Collection<AppMemInfo> querySync(Collection<String> collection, boolean force, IAppMemQueryCallback callback);
    
    int getState();
    
    boolean initialize();
    
    int queryUpdateCount(long timeMillis, boolean force);
    
    void release();

    public interface IAppMemQueryCallback {
        void onFinished(int queryId);

        void onResult(int queryId, Collection<AppMemInfo> collection, boolean complete);

        boolean isCancelled();
    }
}
