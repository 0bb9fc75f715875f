package ks.cm.antivirus.utils;

import android.content.Context;

import ks.cm.antivirus.common.utils.InstalledAppsHelper;
import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * Keeps the list of installed packages warm for the defend service.
 */
public class AppInstallInfo {

    /** Reads the installed packages into the shared cache; with force the old list is dropped. */
    public static void refresh(boolean force) {
        Context context = MobileDubaApplication.getInstance();
        if (context == null) {
            return;
        }
        if (force) {
            InstalledAppsHelper.getInstance().release();
        }
        InstalledAppsHelper.getInstance().getInstalledPackages(context, 0);
    }
}
