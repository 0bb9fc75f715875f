package com.alterel.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.fenlatra.PicksMob;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Screen sizes, package look-ups and app state shared by the market screens.
 */
public class DimenUtils {

    /** Number of market activities alive, kept by the activities themselves. */
    private static int sActivityCount = 0;
    /** Set by the activities when the app goes to or comes back from the background. */
    private static boolean sInBackground = false;
    private static Boolean sHasSmartBar = null;

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dipToPx(Context context, float dip) {
        return dpToPx(context, dip);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Whether the device has a SmartBar (an extra bar at the bottom of the screen that takes the
     * action bar's items): its Build class then answers hasSmartBar().
     */
    public static synchronized boolean hasSmartBar() {
        if (sHasSmartBar == null) {
            boolean has = false;
            try {
                Method method = Build.class.getMethod("hasSmartBar");
                has = ((Boolean) method.invoke(null)).booleanValue();
            } catch (Exception e) {
                has = false;
            }
            sHasSmartBar = has;
        }
        return sHasSmartBar.booleanValue();
    }

    public static synchronized int getActivityCount() {
        return sActivityCount;
    }

    public static synchronized void setActivityCount(int count) {
        sActivityCount = count;
    }

    public static synchronized boolean isAppInBackground() {
        return sInBackground;
    }

    public static boolean isInBackground() {
        return isAppInBackground();
    }

    public static synchronized void setAppInBackground(boolean inBackground) {
        sInBackground = inBackground;
    }

    public static void setInBackground(boolean inBackground) {
        setAppInBackground(inBackground);
    }

    /** Whether this context is a restricted one (see Context.isRestricted). */
    public static boolean isRestricted(Context context) {
        return context == null || context.isRestricted();
    }

    /** The user-agent set-up needs a WebView, so it is skipped where the device has none. */
    public static boolean shouldSkipUaInit(Context context) {
        if (context == null) {
            return true;
        }
        return !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WEBVIEW);
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        if (context == null || packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info != null ? info.versionCode : 0;
    }

    /** The app's label, or the package name when it has none or is not installed. */
    public static String getAppLabel(Context context, String packageName) {
        if (context == null || packageName == null) {
            return packageName;
        }
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            CharSequence label = pm.getApplicationLabel(info);
            if (label != null && label.length() > 0) {
                return label.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageName;
    }

    /** The packages the user installed (system apps left out), or null before PicksMob.init. */
    public static List<PackageInfo> getInstalledApps() {
        Context context = PicksMob.getInstance().getContext();
        if (context == null) {
            return null;
        }
        List<PackageInfo> all;
        try {
            all = context.getPackageManager().getInstalledPackages(0);
        } catch (RuntimeException e) {
            return null;
        }
        List<PackageInfo> apps = new ArrayList<PackageInfo>();
        if (all != null) {
            for (PackageInfo info : all) {
                if (info.applicationInfo != null
                        && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    apps.add(info);
                }
            }
        }
        return apps;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /** Date of a time in milliseconds, as yyyy-MM-dd. */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    public static String getChannelId() {
        return PicksMob.getInstance().getChannelId();
    }

    /** The device's Android id, or "" when it can't be read. */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /** A hash of the device's hardware description: the same on every run on one device. */
    public static String getMachineId() {
        String desc = Build.BOARD + "|" + Build.BRAND + "|" + Build.DEVICE + "|" + Build.HARDWARE + "|"
                + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.PRODUCT;
        return HashUtil.md5Hex(desc);
    }

    /** Opens the app's launcher activity; false when it has none or it can't be started. */
    public static boolean openApp(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startActivitySafely(context, intent);
    }

    public static boolean launchApp(Context context, String packageName) {
        return openApp(context, packageName);
    }

    /** Starts the activity, answering false instead of throwing when nothing can take it. */
    public static boolean startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean startActivitySafe(Context context, Intent intent) {
        return startActivitySafely(context, intent);
    }
}
