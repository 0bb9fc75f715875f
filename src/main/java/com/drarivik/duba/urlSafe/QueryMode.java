/*
 * Lookup order setting, passed to IRiskyUrlQueryMgr.queryUrls.
 */
package com.drarivik.duba.urlSafe;

public enum QueryMode {
    CLOUD_FIRST,
    DB_CACHE_FIRST,
}
