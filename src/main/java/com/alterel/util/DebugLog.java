package com.alterel.util;

import android.util.Log;

public class DebugLog {
    /**
     * This always returns false, so every logging method below does nothing. Changing this one
     * method turns all of them on.
     */
    public static boolean isDebug() {
        return false;
    }

    public static void logInfo(String tag, String msg) {
        if (isDebug()) {
            Log.i(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg, Throwable tr) {
        if (isDebug()) {
            Log.i(tag, msg, tr);
        }
    }

    public static void logWarning(String tag, String msg) {
        if (isDebug()) {
            Log.w(tag, msg);
        }
    }

    public static void logWarning(String tag, String msg, Throwable tr) {
        if (isDebug()) {
            Log.w(tag, msg, tr);
        }
    }
}
