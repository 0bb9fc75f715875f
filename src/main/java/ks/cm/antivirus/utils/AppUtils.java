package ks.cm.antivirus.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * Facts about installed apps (installed or not, their names, their installer) and the intent of
 * an app's system details page.
 */
public class AppUtils {
    /** Longest app name shown in a notification line before it is cut. */
    private static final int MAX_NAME_LENGTH = 20;

    private static Context context() {
        return MobileDubaApplication.getInstance();
    }

    public static boolean isPackageInstalled(String packageName) {
        Context context = context();
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** A package name of at least two dot-separated Java identifiers. */
    public static boolean isPackageValid(String packageName) {
        if (TextUtils.isEmpty(packageName) || packageName.indexOf('.') <= 0) {
            return false;
        }
        for (String part : packageName.split("\\.", -1)) {
            if (part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0))) {
                return false;
            }
            for (int i = 1; i < part.length(); i++) {
                if (!Character.isJavaIdentifierPart(part.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The app's label; the package name when it is not installed. */
    public static String getAppName(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return packageName;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            CharSequence label = pm.getApplicationLabel(info);
            return label == null ? packageName : label.toString().trim();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        } catch (RuntimeException e) {
            return packageName;
        }
    }

    public static String getAppName(String packageName) {
        return getAppName(context(), packageName);
    }

    /** The name of the installing app; "" when the package was not installed by an app. */
    public static String getInstallerName(String installerPackage) {
        if (TextUtils.isEmpty(installerPackage)) {
            return "";
        }
        return getAppName(installerPackage);
    }

    /** The name in quotes, cut with an ellipsis when it is long. */
    public static String formatAppName(String appName) {
        if (appName == null) {
            return "";
        }
        String name = appName.trim();
        if (name.length() > MAX_NAME_LENGTH) {
            name = name.substring(0, MAX_NAME_LENGTH) + "...";
        }
        return "\"" + name + "\"";
    }

    public static Intent getAppDetailsIntent(String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        return intent;
    }

    public static Intent createIntent(String packageName) {
        return getAppDetailsIntent(packageName);
    }

    public static boolean canOpenDetails(Activity activity, String packageName) {
        if (activity == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        return activity.getPackageManager().resolveActivity(getAppDetailsIntent(packageName), 0) != null;
    }
}
