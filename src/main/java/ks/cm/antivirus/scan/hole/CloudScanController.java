package ks.cm.antivirus.scan.hole;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.neweng.DataInterface;
import ks.cm.antivirus.neweng.IApkResult;

/**
 * The guard against the kernel root exploit of Android 4.0 to 4.4 (the towelroot hole). With the
 * switch on ("towelroot mode") an installed exploit app gets the blocking dialog.
 */
public class CloudScanController {

    private static final String KEY_SWITCH = "towelroot_guard_on";
    private static final String KEY_FIXED = "towelroot_hole_fixed";
    private static final String KEY_FEATURE = "towelroot_feature_enabled";

    private CloudScanController() {
    }

    /** The system has the hole. */
    public static boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT <= 19;
    }

    public static boolean isReady() {
        return isSupported(MobileDubaApplication.getInstance()) && !isBlocked();
    }

    public static boolean isEnabled() {
        return HolePrefs.get(KEY_FEATURE, true);
    }

    public static boolean isBlocked() {
        return TowelRootHole.isIgnored();
    }

    public static boolean isSwitchOn() {
        return HolePrefs.get(KEY_SWITCH, false);
    }

    public static void setSwitch(boolean on) {
        HolePrefs.put(KEY_SWITCH, on);
    }

    public static void setDefenseEnabled(boolean enabled) {
        setSwitch(enabled);
        if (enabled) {
            HolePrefs.put(KEY_FIXED, true);
        }
    }

    public static boolean isRepaired() {
        return isSwitchOn() || HolePrefs.get(KEY_FIXED, false);
    }

    /** The defence is on: exploit apps are blocked at install. */
    public static boolean isTowelrootMode() {
        return isSwitchOn();
    }

    /** The scanned app is a root exploit, by the family name the engine gave it. */
    public static boolean isTarget(IApkResult result) {
        if (result == null) {
            return false;
        }
        DataInterface.IVirusData data = result.getVirusData();
        if (data == null || TextUtils.isEmpty(data.getVirusName())) {
            return false;
        }
        String name = data.getVirusName().toLowerCase(Locale.US);
        return name.contains("towelroot") || name.contains("rootexploit");
    }
}
