/*
 * Checks a JSON package rule against the installed apps, where "havepkg" and "nopkg" each hold a
 * space-separated list of package names. The rule passes when at least one "havepkg" package is
 * installed and no "nopkg" package is. A missing key skips its check, and malformed JSON fails the
 * whole rule. For example, {"havepkg":"a b","nopkg":"c"} passes with only b installed and fails
 * once c is also installed.
 */
package ks.cm.antivirus.pushnotification;

import android.content.pm.PackageManager;

import ks.cm.antivirus.main.MobileDubaApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class PushPackageFilter {

    private static String KEY_HAVE_PKG = "havepkg";
    private static String KEY_NO_PKG = "nopkg";
    
    public static boolean checkPackageConditions(String packageConditions) {
        boolean result = false;
        JSONObject jObj = null;
        try {
            jObj = new JSONObject(packageConditions);
        } catch (JSONException e) {
            return result;
        }
        try {
            String packages = jObj.getString(KEY_HAVE_PKG);
            if (packages != null && !anyPackageInstalled(packages)) {
                return result;
            }
        } catch (JSONException e) {
        }
        try {
            String packages = jObj.getString(KEY_NO_PKG);
            if (packages != null && !noPackageInstalled(packages)) {
                return result;
            }
        } catch (JSONException e) {
        }
        return true;
    }

    /**
     * Scans the whole list without stopping early and returns true if any entry is installed.
     */
    public static boolean anyPackageInstalled(String packages) {
        boolean any = false;
        String pkgList[] = packages.split(" ");
        for(String pkg : pkgList){
            if (isPackageInstalled(pkg)) {
                any = true;
            }
        }
        return any;
    }
    
    /**
     * Returns false at the first installed package and true when none is installed.
     */
    public static boolean noPackageInstalled(String packages) {
        boolean any = true;
        String pkgList[] = packages.split(" ");
        for(String pkg : pkgList){
            if (isPackageInstalled(pkg)) {
                return false;
            }
        }
        return any;
    }
    
    /**
     * Any exception from getPackageInfo, such as for an unknown name, counts as not installed;
     * null is never treated as installed.
     */
    private static boolean isPackageInstalled(String packageName) {
        boolean result = false;
        if (packageName != null) {
            result = true;
            try {
                PackageManager manager = MobileDubaApplication.getInstance().getApplicationContext().getPackageManager();
                manager.getPackageInfo(packageName, 256);
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

}
