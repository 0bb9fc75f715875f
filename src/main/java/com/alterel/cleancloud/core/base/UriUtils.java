/*
 * Static helpers for comparing and extending Uri values.
 */
package com.alterel.cleancloud.core.base;

import android.net.Uri;
import android.text.TextUtils;

public class UriUtils {

    public static boolean isPrefixOf(Uri prefix, Uri uri)
    {
        if (null == prefix || null == uri)
            return false;

        String prefixPath = prefix.toString();
        String fullPath = uri.toString();
        return fullPath.startsWith(prefixPath);
    }

    /**
     * A null base or an empty path returns null. The path is encoded as a single segment.
     */
    public static Uri appendPath2(Uri src, String path)
    {
        if (null == src || TextUtils.isEmpty(path))
            return null;

        Uri.Builder builder = src.buildUpon();
        builder.appendPath(path);
        return builder.build();
    }

    public static String getLastSegment(Uri uri)
    {
        if (null == uri)
            return null;

        return uri.getLastPathSegment();
    }

}
