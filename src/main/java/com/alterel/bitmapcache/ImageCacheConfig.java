package com.alterel.bitmapcache;

import android.app.ActivityManager;
import android.content.Context;

import com.fenlatra.PicksMob;

/**
 * Sizing of the image memory cache.
 */
public class ImageCacheConfig {
    private static final int MAX_CACHE_BYTES = 20 * 1024 * 1024;

    /** One sixth of the app's memory class, at most 20 MiB (the same rule as ImageCache.init). */
    public static int getCacheSize() {
        int memoryClass = 24;
        Context context = PicksMob.getInstance().getContext();
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                memoryClass = am.getMemoryClass();
            }
        }
        return Math.min(memoryClass * 1024 * 1024 / 6, MAX_CACHE_BYTES);
    }
}
