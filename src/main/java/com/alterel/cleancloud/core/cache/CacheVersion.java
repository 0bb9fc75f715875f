package com.alterel.cleancloud.core.cache;

import com.alterel.cleancloud.CloudCallbackAdapter;

import ks.cm.antivirus.utils.FileUtil;

/**
 * The data database of the app cache rules.
 */
public final class CacheVersion {

    private CacheVersion() {
    }

    /** The database name the cache session opens. */
    public static String getSessionParams(CloudCallbackAdapter config) {
        return FileUtil.PKG_CACHE_DB;
    }
}
