package ks.cm.antivirus.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version as the settings and about screens show it.
 */
public class UpdateHelper {

    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
