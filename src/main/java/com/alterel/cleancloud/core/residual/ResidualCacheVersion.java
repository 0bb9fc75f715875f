package com.alterel.cleancloud.core.residual;

import com.alterel.cleancloud.CloudCallbackAdapter;

import ks.cm.antivirus.utils.FileUtil;

/**
 * The data database of the residual (leftover) rules.
 */
public final class ResidualCacheVersion {

    private ResidualCacheVersion() {
    }

    /** The database name the residual session opens. */
    public static String getSessionParams(CloudCallbackAdapter config) {
        return FileUtil.PKG_QUERY_DB;
    }
}
