package com.alterel.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.keniu.security.AppHolder;

/**
 * Keeps the running total of junk bytes cleaned and when the last clean happened, across runs.
 */
public class CacheTimeManager {
    private static final String PREF_NAME = "cache_time";
    private static final String KEY_TOTAL = "cleaned_total";
    private static final String KEY_LAST = "last_clean_time";

    private static final CacheTimeManager sInstance = new CacheTimeManager();

    private CacheTimeManager() {
    }

    public static CacheTimeManager getInstance() {
        return sInstance;
    }

    /** Adds the bytes of one cleaned item and stamps the clean time. */
    public synchronized void addDuration(long cleanedBytes) {
        if (cleanedBytes <= 0) {
            return;
        }
        SharedPreferences prefs = AppHolder.getInstance().getContext().getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        prefs.edit()
                .putLong(KEY_TOTAL, prefs.getLong(KEY_TOTAL, 0) + cleanedBytes)
                .putLong(KEY_LAST, System.currentTimeMillis())
                .apply();
    }
}
