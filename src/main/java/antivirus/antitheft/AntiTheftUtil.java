package antivirus.antitheft;

import android.content.Context;

/**
 * Small facts about the installed app that the cloud configuration requests send.
 */
public class AntiTheftUtil {

    /**
     * The configuration version the app starts with before any cloud configuration was fetched:
     * the one shipped with this build, named by its version code.
     */
    public static String getDefaultCfgVersion(Context context) {
        try {
            return String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return "0";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
