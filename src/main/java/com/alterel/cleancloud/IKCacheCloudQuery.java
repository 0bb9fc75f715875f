/*
 * Contract for cache-rule lookups per package. querySync returns the CacheItems for one package
 * name, while queryAsync takes PkgKeys and reports PkgQueryItem batches through IPkgQueryCallback.
 * Root paths, language and a preferred-locale list can be set, and queryUpdateCount takes an
 * IScanTaskCtrl for cancellation.
 */
package com.alterel.cleancloud;

import java.util.Collection;

public interface IKCacheCloudQuery {
    int queryUpdateCount(long timeMillis, boolean force, CleanCloudDef.IScanTaskCtrl scanTaskCtrl);
    
    boolean initialize();
    
    boolean queryAsync(Collection<PkgKey> collection, IPkgQueryCallback pkgQueryCallback, boolean localOnly, boolean force);
    
    boolean setLanguage(String language);

    /** The locales, in order of preference, that cache descriptions are wanted in. */
    void setLocaleList(String[] locales);
    
    boolean setRootPaths(String[] paths);
    
    CacheItem[] querySync(String pkgName, boolean localOnly, boolean force);
    
    void clearCache();
    
    String[] getRootPaths();
    
    void cleanUp();
    
    String getVersion();
    
    void release();

    public interface IPkgQueryCallback {
        void onFinished(int queryId);

        void onResult(int queryId, Collection<PkgQueryItem> collection, boolean complete);

        boolean isCancelled();
    }
}
