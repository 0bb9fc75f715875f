/*
 * Contract for looking up preinstalled-package records as PreInstalledItem, for one package or
 * many. Two querySync forms take a time value, a third takes a force flag and a callback, and
 * queryAsync delivers batches through IPreInstallQueryCallback. It also offers initialize, a
 * language setting, a cache clear, a version, an update count and release.
 */
package com.alterel.cleancloud;

import java.util.Collection;

public interface IKPreInstalledCloudQuery {
    PreInstalledItem querySync(String pkgName, long timeMillis);
    
    Collection<PreInstalledItem> querySync(Collection<String> collection, long timeMillis);
    
    Collection<PreInstalledItem> querySync(Collection<String> collection, boolean force, IPreInstallQueryCallback preInstallQueryCallback);
    
    boolean queryAsync(Collection<String> collection, IPreInstallQueryCallback preInstallQueryCallback);
    
    boolean initialize(boolean force);
    
    boolean setLanguage(String language);
    
    void clearCache();
    
    String getVersion();
    
    int queryUpdateCount(long timeMillis, boolean force);
    
    void release();

    public interface IPreInstallQueryCallback {
        void onFinished(int queryId);

        void onResult(int queryId, Collection<PreInstalledItem> collection, boolean complete);

        boolean isCancelled();
    }
}
