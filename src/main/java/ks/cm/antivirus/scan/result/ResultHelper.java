package ks.cm.antivirus.scan.result;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.HashSet;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.neweng.DataInterface;
import ks.cm.antivirus.neweng.IApkResult;

/**
 * Questions about scan results that several screens ask, answered from the package lists the
 * settings keep (';'-separated package names).
 */
public class ResultHelper {

    private ResultHelper() {
    }

    private static HashSet<String> split(String list) {
        HashSet<String> set = new HashSet<String>();
        if (!TextUtils.isEmpty(list)) {
            for (String item : list.split(";")) {
                if (!TextUtils.isEmpty(item)) {
                    set.add(item.trim());
                }
            }
        }
        return set;
    }

    /** The user told the app to trust this package. */
    public static boolean isIgnored(Context context, String packageName) {
        return packageName != null && split(GlobalPref.getInstance().getTrustedPackages()).contains(packageName);
    }

    /** A result worth listing: a named virus verdict, or a signature risk. */
    public static boolean isValidResult(IApkResult result) {
        if (result == null) {
            return false;
        }
        DataInterface.IVirusData data = result.getVirusData();
        return (data != null && !TextUtils.isEmpty(data.getVirusName())) || result.isSigned();
    }

    /** The package is installed on this device. */
    public static boolean isValidPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            ks.cm.antivirus.main.MobileDubaApplication.getInstance().getPackageManager()
                    .getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The last scan found this package to be a virus or a risk. */
    public static boolean isRiskyApp(Context context, String packageName) {
        return split(GlobalPref.getInstance().getVirusPackages()).contains(packageName)
                || split(GlobalPref.getInstance().getRiskPackages()).contains(packageName);
    }

    /** The risks the user chose to ignore. */
    public static HashSet<String> getIgnoredApkSet(Context context) {
        return split(GlobalPref.getInstance().getRiskIgnoreList());
    }

    /** The packages the last scan reported. */
    public static HashSet<String> getScannedApkSet(Context context) {
        HashSet<String> set = split(GlobalPref.getInstance().getVirusPackages());
        set.addAll(split(GlobalPref.getInstance().getRiskPackages()));
        return set;
    }

    public static boolean isInWhitelist(Context context, String packageName) {
        return split(GlobalPref.getInstance().getWhitelistString()).contains(packageName);
    }

    /** The package is installed and switched on. */
    public static boolean isPackageEnabled(Context context, String packageName) {
        try {
            int state = context.getPackageManager().getApplicationEnabledSetting(packageName);
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The package is installed but switched off. */
    public static boolean isPackageDisabled(Context context, String packageName) {
        return isValidPackage(packageName) && !isPackageEnabled(context, packageName);
    }

    /** Opens the store page of the package, in the store app or else in the browser. */
    public static void openAppInMarket(Context context, String packageName) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("market://details?id=" + packageName));
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            intent.setData(android.net.Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            try {
                context.startActivity(intent);
            } catch (android.content.ActivityNotFoundException e1) {
                e1.printStackTrace();
            }
        }
    }

    /** Opens the system settings page of the package, where it can be stopped or removed. */
    public static void openRiskSetting(Context context, String packageName) {
        android.content.Intent intent = new android.content.Intent(
                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                android.net.Uri.parse("package:" + packageName));
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * How an app hole is fixed, read from the exploit rule of its package: 1 means updating the
     * app fixes it, anything else means the app has to be removed. 0 when there is no rule.
     */
    public static int getHoleFixType(IApkResult result) {
        ks.cm.antivirus.neweng.HighRiskInfo info = result == null ? null
                : ks.cm.antivirus.neweng.leakscan.ExploitDatabase.getHighRiskInfo(result.getPackageName());
        return info == null ? 0 : info.getScanType();
    }

    /**
     * Where the fixed version of an app with a hole can be fetched, from its exploit rule; "None"
     * or null when the rule gives no address, and the market page is used instead.
     */
    public static String getUpdateUrl(IApkResult result) {
        ks.cm.antivirus.neweng.HighRiskInfo info = result == null ? null
                : ks.cm.antivirus.neweng.leakscan.ExploitDatabase.getHighRiskInfo(result.getPackageName());
        return info == null ? null : info.getAction();
    }
}
