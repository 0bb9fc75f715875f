/*
 * Stores one process-wide Context that the factories and singletons here read; it stays null until
 * setAppContext is called.
 */
package com.alterel.cleancloud.core;

import android.content.Context;

public class AppContextHolder {
    private static Context appContext = null;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }
}
