package com.keniu.security;

import android.os.Process;
import android.os.SystemClock;

import com.drarivik.common.kinfoc.KInfocClient;

public class StatReporter {

    /** Milliseconds since this process started. */
    public static long getUptime() {
        return SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
    }

    /** Counts one occurrence of an internal error code ("cmsecurity_stat_error", code=n). */
    public static void report(int code) {
        KInfocClient.getInstance().reportData("cmsecurity_stat_error",
                "code=" + code + "&uptime=" + getUptime());
    }
}
