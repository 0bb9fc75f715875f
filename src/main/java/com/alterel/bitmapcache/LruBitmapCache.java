package com.alterel.bitmapcache;

import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;

/**
 * The strong tier of ImageCache, bounded by the bytes its bitmaps hold. An entry pushed out by
 * size is kept on as a soft reference in ImageCache.softCache.
 */
class LruBitmapCache extends LruCache<String, CachedBitmap> {

    LruBitmapCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, CachedBitmap value) {
        return Math.max(1, value.getRowBytes() * value.getHeight());
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, CachedBitmap oldValue, CachedBitmap newValue) {
        if (evicted && oldValue != null) {
            synchronized (ImageCache.softCache) {
                ImageCache.softCache.put(key, new SoftReference<CachedBitmap>(oldValue));
            }
        }
    }
}
