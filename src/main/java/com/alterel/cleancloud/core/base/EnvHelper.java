package com.alterel.cleancloud.core.base;

import android.os.Build;

/**
 * Facts of the device the queries report.
 */
public final class EnvHelper {

    private EnvHelper() {
    }

    /** The Android API level. */
    public static int getOsVersion() {
        return Build.VERSION.SDK_INT;
    }
}
