/*
 * Builds child URIs of a base URI, one per package name, and caches them in a concurrent map.
 */
package com.alterel.cleancloud.core.base;

import android.net.Uri;

import java.util.concurrent.ConcurrentHashMap;

public class UriCache {

    private Uri baseUri;
    private ConcurrentHashMap<String, Uri> uriCache = new ConcurrentHashMap<String, Uri>();

    public UriCache() {
    	;
    }
    
    public UriCache(Uri base) {
        this.baseUri = base;
        
    }
    
    public void clearCache(){
    	uriCache.clear();
    }
    
    public void setBaseUri(Uri uri){
    	this.baseUri=uri;
    }
    
    public Uri getBaseUri(){
    	return baseUri;
    } 

    /**
     * A null base or an empty name gives null and caches nothing. Entries keep the base they were
     * built from, so calling clearCache after setBaseUri makes new lookups use the new base.
     */
    public Uri getUri(String pkgName) {
        Uri pkgUri = uriCache.get(pkgName);
        if (pkgUri == null) {
            pkgUri = UriUtils.appendPath2(baseUri, pkgName);
            if (pkgUri != null) {
                uriCache.put(pkgName, pkgUri);
            }
        }
        return pkgUri;
    }
}
