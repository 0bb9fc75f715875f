package ks.cm.antivirus.utils;

/**
 * Which sharing apps are on the device.
 */
public class ShareHelper {
    public static final String TAG = "ShareHelper";

    /** Whether the sharing app (by its id in the share list) is installed under that package. */
    public static boolean isAppInstalled(int appId, String packageName) {
        return AppUtils.isPackageInstalled(packageName);
    }
}
