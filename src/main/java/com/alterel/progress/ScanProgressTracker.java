package com.alterel.progress;

import android.content.Context;
import android.content.SharedPreferences;

import com.keniu.security.AppHolder;

/**
 * Totals the system cache a scan finds and keeps the total of the last complete scan across runs.
 * A clean that empties the app caches sets the stored total back to 0.
 */
public class ScanProgressTracker {
    private static final String PREF_NAME = "scan_progress";
    private static final String KEY_SIZE = "sys_cache_size";
    private static final String KEY_TIME = "sys_cache_scan_time";

    private long total;

    public ScanProgressTracker(long initialSize) {
        this.total = initialSize;
    }

    public synchronized void addSize(long size) {
        if (size > 0) {
            total += size;
        }
    }

    public synchronized long getSize() {
        return total;
    }

    /** Stores the total when the scan ran to its end; a stopped scan leaves the old one. */
    public synchronized void finish(boolean completed) {
        if (completed) {
            prefs().edit().putLong(KEY_SIZE, total).putLong(KEY_TIME, System.currentTimeMillis()).apply();
        }
    }

    /** Sets the stored system cache total (0 after the caches were cleaned). */
    public static void setProgress(long size) {
        prefs().edit().putLong(KEY_SIZE, size).apply();
    }

    private static SharedPreferences prefs() {
        return AppHolder.getInstance().getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
