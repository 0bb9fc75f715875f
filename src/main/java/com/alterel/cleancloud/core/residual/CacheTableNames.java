package com.alterel.cleancloud.core.residual;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The content uris under which the residual cache tables are served, below the session's
 * authority: ".../cm_cleancloud/residual/dircache" and ".../pkgcache".
 */
final class CacheTableNames {

    private CacheTableNames() {
    }

    private static Uri base(String sessionToken) {
        String authority = TextUtils.isEmpty(sessionToken) ? "localhost" : sessionToken;
        return Uri.parse("content://" + authority + "/cm_cleancloud/residual");
    }

    static Uri getDirTables(String sessionToken) {
        return Uri.withAppendedPath(base(sessionToken), "dircache");
    }

    static Uri getPkgTables(String sessionToken) {
        return Uri.withAppendedPath(base(sessionToken), "pkgcache");
    }
}
