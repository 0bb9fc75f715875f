package com.alterel.cleancloud.core.simplequery;

import android.net.Uri;
import android.text.TextUtils;

class SimpleQueryUris
{

    public static Uri buildCacheUri(QueryConfig config, String authority)
    {
        if (TextUtils.isEmpty(authority))
        {
            return null;
        }
        return Uri.parse((new StringBuilder("content://")).append(authority).append("/cm_cleancloud/").append(config.getAppName()).append("/_cache").toString());
    }
}
