package com.alterel.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.alterel.dao.InstallMoveInfo;
import com.alterel.model.AppCacheInfo;
import com.alterel.util.DebugLog;
import com.alterel.util.IDelCallback;
import com.alterel.util.StorageDetector;
import com.drarivik.common.kinfoc.InfocCommonUtils;
import com.drarivik.storage.space.SpaceInfo;
import com.drarivik.system.memory.MemoryInfo;
import com.keniu.security.AppHolder;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Device, package, storage and file helpers shared by the cleaning and scanning code.
 */
public class AppInfoUtil {
    private static final String TAG = "AppInfoUtil";

    /** Clean flag: external storage is mounted. */
    public static final int CLEAN_FLAG_SDCARD_MOUNTED = 1;
    /** Clean flag: external storage is emulated on internal storage. */
    public static final int CLEAN_FLAG_SDCARD_EMULATED = 2;

    private static final int DEL_OPTION_FORCE = 1;
    private static final int DEL_OPTION_SAFE = 2;
    private static final int DEL_FLAG_CONTENTS_ONLY = 1;
    private static final int DEL_FLAG_CHECK_DELETABLE = 2;

    private static Context appContext() {
        return AppHolder.getInstance().getContext();
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static int getCpuCount() {
        return Math.max(1, Runtime.getRuntime().availableProcessors());
    }

    /** Threads for file deletion: one per CPU, at least two. */
    public static int getThreadCount() {
        return Math.max(2, getCpuCount());
    }

    public static boolean isSystemApp(int appFlags) {
        return (appFlags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static long getLastUpdateTime(PackageInfo info) {
        return info == null ? 0 : info.lastUpdateTime;
    }

    // ---------------------------------------------------------------- screen

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** "width*height" in pixels, e.g. "720*1280". */
    public static String getResolution(Context context) {
        if (context == null) {
            return null;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    // ---------------------------------------------------------------- device and channel

    /** The device's Android id. */
    public static String getAid() {
        String id = Settings.Secure.getString(appContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The channel this copy was shipped through. */
    public static String getChannelId() {
        return InfocCommonUtils.getChannel(appContext());
    }

    /** The channel written into the package itself, whatever was cached since. */
    public static String getRealChannelId() {
        return InfocCommonUtils.getChannelFromRaw(appContext());
    }

    /** 0 when the app was installed by Google Play, 1 when by any other installer or by hand. */
    public static long getTrdMarket() {
        Context context = appContext();
        String installer = null;
        try {
            installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
        }
        return "com.android.vending".equals(installer) ? 0 : 1;
    }

    /** The phone's language and country, e.g. "en_US". */
    public static String getPhoneLanguage() {
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        String country = locale.getCountry();
        if (TextUtils.isEmpty(country)) {
            return lang;
        }
        return lang + "_" + country;
    }

    public static String getLocaleString() {
        return Locale.getDefault().toString();
    }

    /** Model, API level and external storage state, e.g. "Nexus 5,19,mounted". */
    public static String getDeviceState() {
        return Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Environment.getExternalStorageState();
    }

    /** CLEAN_FLAG_* bits describing the storage this clean runs on. */
    public static int getCleanFlags() {
        int flags = 0;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            flags |= CLEAN_FLAG_SDCARD_MOUNTED;
        }
        if (StorageDetector.emulated) {
            flags |= CLEAN_FLAG_SDCARD_EMULATED;
        }
        return flags;
    }

    public static MemoryInfo getMemoryInfo() {
        ActivityManager am = (ActivityManager) appContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        MemoryInfo info = new MemoryInfo();
        info.totalSize = mi.totalMem;
        info.availableSize = mi.availMem;
        return info;
    }

    // ---------------------------------------------------------------- storage

    private static SpaceInfo getSpaceInfo(File dir) {
        if (dir == null || !dir.exists()) {
            return null;
        }
        try {
            StatFs fs = new StatFs(dir.getPath());
            SpaceInfo info = new SpaceInfo();
            info.totalSize = fs.getBlockCountLong() * fs.getBlockSizeLong();
            info.availableSize = fs.getAvailableBlocksLong() * fs.getBlockSizeLong();
            return info;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The data partition. */
    public static SpaceInfo getInternalSpaceInfo() {
        return getSpaceInfo(Environment.getDataDirectory());
    }

    /**
     * The primary external storage, or null when it is not mounted or is only an emulated view of
     * the data partition (it would be counted twice).
     */
    public static SpaceInfo getSdCardSpaceInfo() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || StorageDetector.emulated) {
            return null;
        }
        return getSpaceInfo(Environment.getExternalStorageDirectory());
    }

    /** A secondary (removable) storage named by SECONDARY_STORAGE, or null when there is none. */
    public static SpaceInfo getOtherSpaceInfo() {
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (TextUtils.isEmpty(secondary)) {
            return null;
        }
        for (String path : secondary.split(":")) {
            if (!TextUtils.isEmpty(path)) {
                SpaceInfo info = getSpaceInfo(new File(path));
                if (info != null && info.totalSize > 0) {
                    return info;
                }
            }
        }
        return null;
    }

    /** part as a whole percentage of total (0 when total is 0). */
    public static int getPercent(long part, long total) {
        if (total <= 0) {
            return 0;
        }
        return (int) (part * 100 / total);
    }

    // ---------------------------------------------------------------- text

    /** Bytes as "512B", "1.5KB", "20.3MB", "1.2GB". */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        float value = size / 1024f;
        if (value < 1024f) {
            return String.format(Locale.US, "%.1fKB", value);
        }
        value /= 1024f;
        if (value < 1024f) {
            return String.format(Locale.US, "%.1fMB", value);
        }
        value /= 1024f;
        return String.format(Locale.US, "%.1fGB", value);
    }

    /** A count with the locale's grouping, e.g. 12345 as "12,345". */
    public static String formatCount(long count) {
        return NumberFormat.getInstance().format(count);
    }

    public static Spannable toSpannable(String text) {
        return new SpannableString(text == null ? "" : text);
    }

    // ---------------------------------------------------------------- packages

    /** The app's label, or the package name when it has none or is not installed. */
    public static String getAppLabel(Context context, String packageName) {
        return getAppLabel(context.getPackageManager(), packageName, packageName);
    }

    public static String getAppLabel(PackageManager pm, String packageName, String defValue) {
        if (pm == null || packageName == null) {
            return defValue;
        }
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            CharSequence label = pm.getApplicationLabel(info);
            if (!TextUtils.isEmpty(label)) {
                return label.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return defValue;
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The package of a process name: "com.a.b:remote" gives "com.a.b". */
    public static String getShortName(PackageManager pm, String name) {
        if (name == null) {
            return null;
        }
        int colon = name.indexOf(':');
        return colon >= 0 ? name.substring(0, colon) : name;
    }

    /** The package of the default home screen, or "" when none is chosen. */
    public static String getHomePackage(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return "";
        }
        return info.activityInfo.packageName;
    }

    /**
     * What keeps an app from moving to external storage: a home-screen widget, a boot receiver, a
     * live wallpaper.
     */
    public static InstallMoveInfo getInstallMoveInfo(Context context, AppCacheInfo app) {
        InstallMoveInfo info = new InstallMoveInfo();
        if (app == null || TextUtils.isEmpty(app.packageName)) {
            return info;
        }
        String pkg = app.packageName;
        PackageManager pm = context.getPackageManager();
        info.setPackageName(pkg);
        info.setAppName(app.appName);
        info.setAppSize(app.codeSize);

        Intent widget = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(pkg);
        info.setHasWidget(hasAny(pm.queryBroadcastReceivers(widget, 0)));

        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(pkg);
        info.setHasBootComplete(hasAny(pm.queryBroadcastReceivers(boot, 0)));

        Intent wallpaper = new Intent("android.service.wallpaper.WallpaperService").setPackage(pkg);
        info.setHasLiveWallpaper(hasAny(pm.queryIntentServices(wallpaper, 0)));
        return info;
    }

    private static boolean hasAny(List<ResolveInfo> list) {
        return list != null && !list.isEmpty();
    }

    // ---------------------------------------------------------------- activities

    /** Starts the activity; a non-activity context gets FLAG_ACTIVITY_NEW_TASK. False on failure. */
    public static boolean startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        return startActivity(context, intent);
    }

    /** Resumes or pauses the WebView (its timers and scripts) with the screen that shows it. */
    public static void setWebViewActive(WebView webView, boolean active) {
        if (webView == null) {
            return;
        }
        if (active) {
            webView.onResume();
        } else {
            webView.onPause();
        }
    }

    // ---------------------------------------------------------------- trace points

    /** Logs that the named scan or task starts (debug builds only, like DebugLog). */
    public static void startTrace(String name) {
        DebugLog.log(TAG, "start " + name + " at " + SystemClock.elapsedRealtime());
    }

    public static void markEvent(String name) {
        startTrace(name);
    }

    public static void markScanStart(String name) {
        startTrace(name);
    }

    public static void markTaskStart(String name) {
        startTrace(name);
    }

    public static void recordEvent(String name) {
        startTrace(name);
    }

    // ---------------------------------------------------------------- deleting

    /** Whether the file exists and its folder lets it be removed. */
    public static boolean isDeletable(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File parent = file.getParentFile();
        return parent != null && parent.canWrite();
    }

    /** Deletes a file, or a folder with all it holds. Each removed file is told to the callback. */
    public static boolean deleteFile(File file, IDelCallback callback) {
        int[] counts = new int[2];
        boolean ok = deleteRecursive(file, callback, null, false, counts);
        if (callback != null) {
            callback.setCounts(counts[0], counts[1]);
        }
        return ok;
    }

    /** Empties a folder and keeps the folder itself. */
    public static boolean deleteDirContents(File dir, IDelCallback callback) {
        int[] counts = new int[2];
        boolean ok = deleteChildren(dir, callback, null, false, counts);
        if (callback != null) {
            callback.setCounts(counts[0], counts[1]);
        }
        return ok;
    }

    /**
     * Deletes the paths (and the callback's delete list) as the callback's options and flags say,
     * sparing its keep list, then reports the counts to it.
     * @return true when the batch was handled here (false only without paths or callback)
     */
    public static boolean deletePaths(List<String> paths, IDelCallback callback) {
        if (paths == null || callback == null) {
            return false;
        }
        int flags = callback.getFlags();
        int options = callback.getOptions();
        boolean safe = (options & DEL_OPTION_SAFE) != 0;
        boolean force = (options & DEL_OPTION_FORCE) != 0;
        List<String> keep = callback.getKeepList();
        int[] counts = new int[2];
        for (String path : paths) {
            deleteOne(path, flags, force, safe, keep, callback, counts);
        }
        List<String> extra = callback.getDeleteList();
        if (extra != null) {
            for (String path : extra) {
                if (!paths.contains(path)) {
                    deleteOne(path, flags, force, safe, keep, callback, counts);
                }
            }
        }
        callback.setCounts(counts[0], counts[1]);
        return true;
    }

    private static void deleteOne(String path, int flags, boolean force, boolean safe, List<String> keep,
            IDelCallback callback, int[] counts) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (isKept(file, keep)) {
            counts[1]++;
            return;
        }
        if ((flags & DEL_FLAG_CHECK_DELETABLE) != 0 && !force && !isDeletable(file)) {
            counts[1]++;
            return;
        }
        if ((flags & DEL_FLAG_CONTENTS_ONLY) != 0 && file.isDirectory()) {
            deleteChildren(file, callback, keep, safe, counts);
        } else {
            deleteRecursive(file, callback, keep, safe, counts);
        }
    }

    private static boolean isKept(File file, List<String> keep) {
        if (keep == null || keep.isEmpty()) {
            return false;
        }
        String path = file.getAbsolutePath();
        for (String k : keep) {
            if (TextUtils.isEmpty(k)) {
                continue;
            }
            if (path.equals(k) || path.startsWith(k.endsWith(File.separator) ? k : k + File.separator)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSymlink(File file) {
        try {
            File canon = file.getParentFile() == null ? file
                    : new File(file.getParentFile().getCanonicalFile(), file.getName());
            return !canon.getCanonicalFile().equals(canon.getAbsoluteFile());
        } catch (IOException e) {
            return true;
        }
    }

    private static boolean deleteChildren(File dir, IDelCallback callback, List<String> keep, boolean safe,
            int[] counts) {
        if (dir == null || !dir.isDirectory()) {
            return false;
        }
        File[] children = dir.listFiles();
        boolean ok = true;
        if (children != null) {
            for (File child : children) {
                if (isKept(child, keep)) {
                    counts[1]++;
                    ok = false;
                    continue;
                }
                ok &= deleteRecursive(child, callback, keep, safe, counts);
            }
        }
        return ok;
    }

    /** In safe mode a symbolic link is removed itself; the folder it points at is not entered. */
    private static boolean deleteRecursive(File file, IDelCallback callback, List<String> keep, boolean safe,
            int[] counts) {
        if (file == null || !file.exists()) {
            return true;
        }
        boolean isDir = file.isDirectory();
        if (isDir && !(safe && isSymlink(file))) {
            if (!deleteChildren(file, callback, keep, safe, counts)) {
                return false;
            }
        }
        if (file.delete()) {
            counts[0]++;
            if (callback != null && !isDir) {
                callback.onFileDeleted(file.getAbsolutePath());
            }
            return true;
        }
        counts[1]++;
        return false;
    }
}
