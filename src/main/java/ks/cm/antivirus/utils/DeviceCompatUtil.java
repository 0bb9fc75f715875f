package ks.cm.antivirus.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import ks.cm.antivirus.common.utils.DeviceModelUtil;

/**
 * Whether the device is strong enough for the heavier animations, and the ROMs that need
 * animations handled differently.
 */
public class DeviceCompatUtil {
    /** Devices with less memory than this per app count as low-end. */
    private static final int LOW_MEMORY_CLASS_MB = 64;

    public static boolean isLowEndDevice(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && am.isLowRamDevice()) {
            return true;
        }
        return am.getMemoryClass() < LOW_MEMORY_CLASS_MB;
    }

    /** Low-end devices take the simple scan page instead of the property-animated one. */
    public static boolean isCompatible(Context context) {
        return isLowEndDevice(context);
    }

    public static boolean isAnimationSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !isLowEndDevice(context);
    }

    /** The unlock animation of app lock needs hardware layers (API 14). */
    public static boolean supportsUnlockAnimation() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /** MIUI keeps a window animating after removal unless it is cancelled at once. */
    public static boolean needsQuickAnimationCancel() {
        return DeviceModelUtil.isMiui();
    }
}
