package ks.cm.antivirus.utils;

import android.os.Build;

import java.io.File;

import ks.cm.antivirus.common.utils.DeviceModelUtil;

/**
 * Device checks used by the scan: root, MIUI, and whether the system keeps apps from acting on
 * SMS.
 */
public class DeviceUtils {
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su", "/data/local/bin/su"
    };

    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMiui() {
        return DeviceModelUtil.isMiui();
    }

    /** From Android 4.4 only the default SMS app may change the SMS store; MIUI limits it too. */
    public static boolean isRestricted() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || DeviceModelUtil.isMiui();
    }
}
