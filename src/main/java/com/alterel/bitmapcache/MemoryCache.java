package com.alterel.bitmapcache;

/**
 * The in-memory image store as a whole.
 */
public class MemoryCache {
    private static final MemoryCache sInstance = new MemoryCache();

    private MemoryCache() {
    }

    public static MemoryCache getInstance() {
        return sInstance;
    }

    /** Drops and recycles every cached image, strong and soft. */
    public void free() {
        ImageCache.clear();
    }
}
