package com.alterel.progress;

import android.content.Context;
import android.content.SharedPreferences;

import com.keniu.security.AppHolder;

/**
 * Remembers, across runs, how far the last system-cache scan got (0-100) and when it finished.
 * A clean that empties the app caches sets the progress back to 0, so the sizes found by that
 * scan count as stale.
 */
public class ScanProgressTracker {
    private static final String PREF_NAME = "scan_progress";
    private static final String KEY_PROGRESS = "progress_";
    private static final String KEY_FINISH_TIME = "finish_time_";
    /** The system-cache scan, the kind setProgress speaks of. */
    public static final int TYPE_SYS_CACHE = 0;

    private final int type;

    public ScanProgressTracker(int type) {
        this.type = type;
    }

    private static SharedPreferences prefs() {
        return AppHolder.getInstance().getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Records the end of this kind's scan: 100 when it ran to the end, 0 when it was stopped. */
    public void finish(boolean completed) {
        prefs().edit()
                .putInt(KEY_PROGRESS + type, completed ? 100 : 0)
                .putLong(KEY_FINISH_TIME + type, System.currentTimeMillis())
                .apply();
    }

    /** Sets the stored progress of the system-cache scan. */
    public static void setProgress(int progress) {
        prefs().edit().putInt(KEY_PROGRESS + TYPE_SYS_CACHE, progress).apply();
    }
}
