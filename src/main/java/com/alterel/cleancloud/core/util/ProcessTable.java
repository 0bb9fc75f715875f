package com.alterel.cleancloud.core.util;

import android.app.ActivityManager;
import android.content.Context;

import com.alterel.cleancloud.core.AppContextHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The running processes, by name, with the package each runs for; built by initialize.
 */
public final class ProcessTable {

    private static final Map<String, String> table = new HashMap<String, String>();

    private ProcessTable() {
    }

    public static synchronized void initialize() {
        table.clear();
        Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> running = am == null ? null : am.getRunningAppProcesses();
        if (running == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo p : running) {
            String pkg = p.pkgList != null && p.pkgList.length > 0 ? p.pkgList[0] : p.processName;
            table.put(p.processName, pkg);
        }
    }

    /** The package a running process belongs to, or null. */
    public static synchronized String getPackage(String processName) {
        return table.get(processName);
    }
}
