package com.keniu.security;

import android.content.Context;

/**
 * Process-wide switches of the scan engines, and the package name to report.
 */
public class ContextHolder {
    /** Junk scan runs its tasks one after another instead of on a pool. */
    public static volatile boolean useSingleThreadScan = false;
    /** Background threads keep their priority. */
    public static volatile boolean skipThreadPriority = false;
    /** APK parsing uses two threads. */
    public static volatile boolean multiThread = Runtime.getRuntime().availableProcessors() > 1;

    public static Context getAppContext() {
        return AppHolder.getInstance().getAppContext();
    }

    public static String getPkgName(Context context) {
        Context c = context != null ? context : getAppContext();
        return c == null ? "" : c.getPackageName();
    }
}
