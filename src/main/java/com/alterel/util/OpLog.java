package com.alterel.util;

import com.drarivik.common.log.ErrorLog;

/**
 * Record of what the cleaning code did. log() keeps a line in the app's "op.log" file (see
 * ErrorLog, which bounds its size); d() is timing detail for debug builds only.
 */
public class OpLog {
    private static final String FILE_NAME = "op.log";

    public static void log(String tag, String msg) {
        ErrorLog.getInstance().logToFile(FILE_NAME, tag + ": " + msg);
        DebugLog.log(tag, msg);
    }

    public static void d(String tag, String msg) {
        DebugLog.log(tag, msg);
    }
}
