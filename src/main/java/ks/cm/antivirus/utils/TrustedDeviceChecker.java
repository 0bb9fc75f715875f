package ks.cm.antivirus.utils;

import android.content.Context;
import android.os.Build;

import ks.cm.antivirus.common.utils.DeviceModelUtil;

/**
 * Devices on which app lock's camera and overlay features are known to work: Samsung devices
 * from Android 4.1 on.
 */
public class TrustedDeviceChecker {
    public static boolean isTrusted(Context context) {
        return DeviceModelUtil.isSamsungDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
