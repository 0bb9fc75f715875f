/*
 * Wraps android.util.Log behind an isDebug check. Because isDebug always returns false, every
 * method here returns without writing anything. The short-named methods only forward to log,
 * logInfo, logWarning or error.
 */
package com.alterel.util;

import android.util.Log;

public class DebugLog {
    /**
     * Hard-coded switch for all output in this class; returning true would send each call to the
     * matching Log level.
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

    /**
     * Debug-level sink that d, debug, logDebug and logMessage all forward to.
     */
    public static void log(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        log(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void warn(String tag, String msg) {
        logWarning(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (isDebug()) {
            Log.e(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void verbose(String msg) {
        // Uses the simple class name DebugLog as the tag.
        verbose(DebugLog.class.getSimpleName(), msg);
    }

    public static void verbose(String tag, String msg) {
        if (isDebug()) {
            Log.v(tag, msg);
        }
    }
}
