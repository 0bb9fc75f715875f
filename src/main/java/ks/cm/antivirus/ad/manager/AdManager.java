package ks.cm.antivirus.ad.manager;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import ks.cm.antivirus.ad.logging.AdDebugLog;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * Entry points of the ad engine for the services: whether ad monitoring is on, whether a package
 * is installed, and the engine's log.
 */
public class AdManager {

    private AdManager() {
    }

    /**
     * Ad monitoring follows the user's setting.
     */
    public static boolean isAdEnabled() {
        return GlobalPref.getInstance().isAdMonitorOn();
    }

    public static boolean isPackageInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            MobileDubaApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void log(char level, String message) {
        AdDebugLog.log(level, message);
    }
}
