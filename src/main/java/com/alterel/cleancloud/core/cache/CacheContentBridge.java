package com.alterel.cleancloud.core.cache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.cleancloud.CloudCallbackAdapter;
import com.alterel.cleancloud.core.base.ContentProviderRouter;

/**
 * Serves the app cache query answers kept in the cache database, under
 * ".../cm_cleancloud/cache/pkgcache" of the session's authority.
 */
public class CacheContentBridge extends ContentProviderRouter {

    public CacheContentBridge(Context context, CloudCallbackAdapter config) {
        super.initLists(1);
        String token = config == null ? null : config.getSessionToken();
        String authority = TextUtils.isEmpty(token) ? "localhost" : token;
        Uri uri = Uri.parse("content://" + authority + "/cm_cleancloud/cache/pkgcache");
        super.addDatabase(new CacheDb(context, config, "pkgcache_cache.db"), uri, context);
    }
}
