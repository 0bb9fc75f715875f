/*
 * Holds type constants and a check of whether the current home app is one of a known set of
 * launchers.
 */
package com.alterel.common;

import android.text.TextUtils;

public class LauncherCheck {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    
    
    static final String[] OTHER_LAUNCHERS = {
        "com.campmobile.launcher",
        "com.teslacoilsw.launcher",
    };

    /**
     * Uses the cached home package without forcing a refresh; a null or empty home gives false,
     * while a prefix match from isLauncherPackage or an exact match in OTHER_LAUNCHERS gives true.
     */
    private static boolean isOtherLauncher() {
        boolean isOtherLauncher = false;
        String home = LauncherHelper.getInstance().getHomePackage(false);
        if (!TextUtils.isEmpty(home)) {
            if (LauncherHelper.isLauncherPackage(home)) {
                isOtherLauncher = true;
            } else {
                for (String launcher : OTHER_LAUNCHERS) {
                    if (launcher.equals(home)) {
                        isOtherLauncher = true;
                        break;
                    }
                }
            }
        }
        return isOtherLauncher;
    }
}
