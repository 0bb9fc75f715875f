package ks.cm.antivirus.scan.hole;

import android.content.Context;
import android.os.Build;

import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * The guard against the Fake ID hole: apps that claim a trusted signer through a forged
 * certificate chain. The hole exists from Android 2.3 up to 4.4; newer systems are fixed.
 */
public class FakeIdGuard {

    private static final String KEY_SWITCH = "fakeid_guard_on";
    private static final String KEY_FIXED = "fakeid_hole_fixed";
    private static final String KEY_FEATURE = "fakeid_feature_enabled";

    private FakeIdGuard() {
    }

    /** The system has the hole. */
    public static boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT >= 9 && Build.VERSION.SDK_INT <= 19;
    }

    /** The guard can be offered: the hole exists and the user has not set it aside. */
    public static boolean isReady() {
        return isSupported(MobileDubaApplication.getInstance()) && !isBlocked();
    }

    /** The feature is switched on for this installation. */
    public static boolean isEnabled() {
        return HolePrefs.get(KEY_FEATURE, true);
    }

    /** The user chose to ignore the hole. */
    public static boolean isBlocked() {
        return FakeIdHole.isIgnored();
    }

    public static boolean isSwitchOn() {
        return HolePrefs.get(KEY_SWITCH, false);
    }

    public static void setSwitch(boolean on) {
        HolePrefs.put(KEY_SWITCH, on);
    }

    /** Turning the defence on repairs the hole. */
    public static void setDefenseEnabled(boolean enabled) {
        setSwitch(enabled);
        if (enabled) {
            setHoleFixed(true);
        }
    }

    public static void setHoleFixed(boolean fixed) {
        HolePrefs.put(KEY_FIXED, fixed);
    }

    public static boolean isRepaired() {
        return isSwitchOn() || HolePrefs.get(KEY_FIXED, false);
    }
}
