/*
 * Contract for security lookups keyed by RequestHeader that return CloudQuery results. querySync
 * comes in four forms: one header or many, each with either a time value or a callback, and
 * queryAsync reports batches through IPkgSeQueryCallback. isCached, isExpired and isValid test a
 * single header, and setCacheTime takes a time value in milliseconds.
 */
package com.alterel.cleancloud;

import java.util.Collection;
import java.util.List;

public interface IKSecurityCloudQuery {
    int queryUpdateCount(long timeMillis, boolean force);
    
    void setCacheTime(long timeMillis);
    
    void setPkgSignGetter(PkgSignGetter pkgSignGetter);
    
    void setLanguage(String language);
    
    boolean initialize();
    
    boolean queryAsync(Collection<RequestHeader> collection, IPkgSeQueryCallback pkgSeQueryCallback, boolean localOnly, boolean force);
    
    boolean isCached(RequestHeader requestHeader);
    
    CloudQuery querySync(RequestHeader requestHeader, boolean force, long timeMillis);
    
    boolean isExpired(RequestHeader requestHeader);
    
    Collection<CloudQuery> querySync(Collection<RequestHeader> collection, boolean force, long timeMillis);
    
    boolean isValid(RequestHeader requestHeader);
    
    void clearCache();
    
    CloudQuery querySync(RequestHeader requestHeader, boolean force, IPkgSeQueryCallback pkgSeQueryCallback);
    
    Collection<CloudQuery> querySync(Collection<RequestHeader> collection, boolean force, IPkgSeQueryCallback pkgSeQueryCallback);
    
    List<String> getPackageNames();
    
    void release();

    /**
     * Supplies a package's signature bytes from name and value arrays; the longer overloads add a
     * path, flags and an extra string.
     */
    public interface PkgSignGetter {
        byte[] getSignature(String[] names, String[] values, String pkgName);

        byte[] getSignature(String[] names, String[] values, String pkgName, String path, int flags);

        byte[] getSignature(String[] names, String[] values, String pkgName, String path, int flags, String extra);
    }

    public interface IPkgSeQueryCallback {
        void onFinished(int queryId);

        void onResult(int queryId, Collection<CloudQuery> collection, boolean complete);

        boolean isCancelled();
    }
}
