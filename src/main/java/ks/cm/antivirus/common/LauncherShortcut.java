/*
 * Works out which home-screen launcher is in use and asks that launcher's content provider whether
 * it has a favorites entry whose intent text contains a given name. The launcher package comes
 * from resolving the default home activity. If that fails, a running home-category process is
 * picked by its getOomAdj value. The result is cached in launcherPackage for a day, timed by
 * lastCheckTime. The provider authority comes from the launcher's declared providers, with a fixed
 * settings authority chosen by API level when none is found. Every provider query catches
 * exceptions and closes its cursor, so a failure reads as no match.
 */
package ks.cm.antivirus.common;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alterel.util.DebugLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LauncherShortcut {
    private static final String TAG = "ShortcutUtil";
    /**
     * Read permissions that mark a provider as the launcher settings provider in
     * findLauncherAuthority; they are compared by exact string equality.
     */
    private final static String[] launcherPermissions = new String[] {
        "com.android.launcher.permission.READ_SETTINGS",
        "com.android.launcher3.permission.READ_SETTINGS"
    };

    /**
     * 86,400,000 ms; refreshIfNeeded re-detects the launcher only when more than this has passed
     * since lastCheckTime.
     */
    private static final long ONE_DAY_MS = 1000 * 60 * 60 * 24; // one day

    private static LauncherShortcut instance = null;

    private Context context;
    /**
     * Cached result of updateLauncherPackage: null only until the first refresh, then the detected
     * package or "" when detection finds nothing.
     */
    private String launcherPackage = null;

    private LauncherShortcut(Context ctx) {
        this.context = ctx;
    }

    /**
     * Lazy singleton: the first call creates the instance with its context, and every later call
     * returns that same instance and ignores the context it is given.
     */
    public static LauncherShortcut getInstance(Context ctx) {
        if (instance == null) {
            instance = new LauncherShortcut(ctx);
        }
        return instance;
    }

    /**
     * Logs the cursor's column names joined by commas; a name that cannot be read is logged as
     * Blob instead of ending the loop.
     */
    private void logColumnNames(Cursor cursor) {
        int column_count = cursor.getColumnCount();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < column_count; i++) {
            if (sb.length() != 0) {
                sb.append(", ");
            }
            try {
                sb.append(cursor.getColumnName(i));
            } catch (Exception e) {
                sb.append("Blob");
            }
        }
        DebugLog.log(TAG, "Column name: " + sb.toString());
    }

    /**
     * Logs each remaining row from the cursor's current position, one line per row; a fresh cursor
     * starts before the first row, so all rows are logged. A column whose getString throws is
     * written as Blob.
     */
    private void logRows(Cursor cursor) {
        int column_count = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            StringBuilder sb = new StringBuilder();
            sb.append("row ").append(cursor.getPosition()).append(": ");
            for (int i = 0; i < column_count; i++) {
                if (sb.length() != 0) {
                    sb.append(", ");
                }
                try {
                    sb.append(cursor.getString(i));
                } catch (Exception e) {
                    sb.append("Blob");
                }
            }
            DebugLog.log(TAG, sb.toString());
        }
    }

    /**
     * Debug dump: logs every favorites row of the launcher's provider, then, in a second query,
     * only the rows whose intent column contains packageName. No rows are logged when the first
     * query is null or empty, and any exception is logged rather than thrown.
     */
    public void dumpLauncherProvider(String launcher, String packageName) {
        ContentResolver cr;
        Cursor cursor = null;
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        String authority = findLauncherAuthority(context, launcher);
        DebugLog.log(TAG, "Launcher:" + launcher + ", AUTHORITY:" + authority);
        // When the launcher is not installed or declares no provider guarded by a launcher read
        // permission, fall back to the stock launcher settings authority, which differs below API
        // level 8.
        if (TextUtils.isEmpty(authority)) {
            if (currentapiVersion < 8) {
                authority = "com.android.launcher.settings";
            } else {
                authority = "com.android.launcher2.settings";
            }
        }
        Uri CONTENT_URI = Uri.parse("content://" + authority + "/favorites?notify=true");
        DebugLog.log(TAG, "CONTENT_URI:" + CONTENT_URI);
        cr = context.getContentResolver();
        try {
            cursor = cr.query(CONTENT_URI, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                logColumnNames(cursor);
                logRows(cursor);
                // The first cursor is closed here because the variable is reassigned; the finally
                // block only closes the second one.
                cursor.close();
                DebugLog.log(TAG, "Query LauncherProvider for " + packageName);
                // LIKE with %packageName% matches any intent text that contains the name, e.g.
                // com.example.app also matches an intent naming com.example.app2.
                cursor = cr.query(CONTENT_URI, null, "intent like ? ",
                        new String[] {"%" + packageName + "%"}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    logRows(cursor);
                } else {
                    DebugLog.log(TAG, "Nothing return from LauncherProvider");
                }
            }
        } catch (Exception e) {
            DebugLog.log(TAG, "Fail when dumpLauncherProvider: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns true when the launcher's favorites hold an entry whose intent contains actName. The
     * authority lookup is the same as in dumpLauncherProvider, and any query failure yields false
     * through checkUriExist.
     */
    public boolean hasShortcut(String launcher, String actName) {
        boolean result;
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        String authority = findLauncherAuthority(context, launcher);
        if (TextUtils.isEmpty(authority)) {
            if (currentapiVersion < 8) {
                authority = "com.android.launcher.settings";
            } else {
                authority = "com.android.launcher2.settings";
            }
        }

        Uri CONTENT_URI = Uri.parse("content://" + authority + "/favorites?notify=true");
        result = checkUriExist(CONTENT_URI, actName);
        return result;
    }

    private boolean checkUriExist(Uri CONTENT_URI, String name) {
        boolean result = false;
        ContentResolver cr;
        Cursor cursor = null;
        cr = context.getContentResolver();
        try {
            cursor = cr.query(CONTENT_URI, null, "intent like ? ",
                    new String[] {"%" + name + "%"}, null);
            // A null cursor, an empty result or a thrown exception all leave result false.
            result = (cursor != null && cursor.getCount() > 0);
        } catch (Exception e) {
            DebugLog.log(TAG, "Fail when checkUriExist: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Finds the authority of the launcher's provider that is guarded by a
     * launcher read permission.
     *
     * @param launcher launcher package
     */
    private static String findLauncherAuthority(Context context, String launcher) {
        String authority = null;
        ProviderInfo[] providers = getProviders(context, launcher);
        if (providers != null && providers.length > 0) {
            for (int i = 0; i < providers.length; i++) {
                // The first provider whose read permission is one of launcherPermissions wins;
                // null is returned when the package is missing or no provider matches.
                if (!TextUtils.isEmpty(providers[i].readPermission)
                        && isLauncherPermission(providers[i].readPermission)) {
                    authority = providers[i].authority;
                    break;
                }
            }
        }
        return authority;
    }

    /**
     * Returns the providers the package declares, or null when it is not installed;
     * pinfo.providers is itself null when the package declares none.
     */
    private static ProviderInfo[] getProviders(Context context, String launcher) {
        ProviderInfo[] result = null;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pinfo = pm.getPackageInfo(launcher,
                    PackageManager.GET_PROVIDERS);
            result = pinfo.providers;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static boolean isLauncherPermission(String permission) {
        boolean result = false;
        if (launcherPermissions != null) {
            for (String lp : launcherPermissions) {
                if (lp.equals(permission)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns the cached launcher package, re-detecting it first when forceUpdate is set or the
     * cache is older than a day; after any call the value is non-null, though it may be empty.
     */
    public String getLauncherPackage(boolean forceUpdate) {
        refreshIfNeeded(forceUpdate);
        return launcherPackage;
    }

    private void refreshIfNeeded(boolean force) {
        // lastCheckTime starts at 0, so the first call always refreshes: the current time minus 0
        // is far more than ONE_DAY_MS.
        if (force || ONE_DAY_MS < (System.currentTimeMillis() - lastCheckTime)) {
            updateLauncherPackage();
        }
    }

    private long lastCheckTime = 0;

    private void updateLauncherPackage() {
        // Stamped before detection, so a detection that finds nothing is still cached for a day.
        lastCheckTime = System.currentTimeMillis();
        String pkg = getDefaultHomePackage(context);
        if (!TextUtils.isEmpty(pkg)) {
            launcherPackage = pkg;
            return;
        }

        // Reset to empty so a process scan that finds nothing does not keep the previous launcher.
        launcherPackage = "";
        Set<String> homePackages = getHomePackages(context);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos != null && processInfos.size() > 0) {
            // Scans running processes whose first package is a home package. Example: home
            // processes with values 9 and 4 give 4. A process with 6 or 7 is taken at once, even
            // if an earlier one had a lower value. Only values below 15 can be chosen, so target
            // stays -1 when none qualify.
            int target = -1;
            int minPriority = 15;
            for (int i = 0; i < processInfos.size(); i++) {
                ActivityManager.RunningAppProcessInfo info = processInfos.get(i);

                if (info.pkgList != null && info.pkgList.length > 0) {
                    String currPkg = info.pkgList[0];
                    if (homePackages.contains(currPkg)) {
                        int priority = ProcessPriorityUtils.getOomAdj(info.pid);
                        // a home process with priority 6 or 7 is taken at once
                        if (priority == 6 || priority == 7) {
                            target = i;
                            break;
                        }

                        if (priority < minPriority) {
                            target = i;
                            minPriority = priority;
                        }
                    }
                }

            }

            if (target >= 0) {
                launcherPackage = processInfos.get(target).pkgList[0];
            }
        }
    }

    /**
     * Resolves the default HOME activity; a resolution to the package "android" is treated as no
     * default, so null is returned and updateLauncherPackage falls back to the process scan.
     */
    public String getDefaultHomePackage(Context context) {
        String pkg = null;

        if (context != null) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                ResolveInfo result = pm.resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
                if (result != null && result.activityInfo != null
                        && result.activityInfo.packageName != null
                        && !result.activityInfo.packageName.equals("android")) {
                    pkg = result.activityInfo.packageName;
                }
            }
        }

        return pkg;
    }

    /**
     * Collects every package with an activity matching the HOME intent, with duplicates merged by
     * the set; returns an empty set when context or the package manager is null.
     */
    public static Set<String> getHomePackages(Context context) {
        Set<String> names = new HashSet<String>();

        if (context != null) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                List<ResolveInfo> resolveList = pm.queryIntentActivities(home,
                        PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveList != null && !resolveList.isEmpty()) {
                    for (ResolveInfo resolveInfo : resolveList) {
                        if (resolveInfo.activityInfo != null
                                && resolveInfo.activityInfo.packageName != null) {
                            names.add(resolveInfo.activityInfo.packageName);
                        }
                    }
                }
            }
        }

        return names;
    }
    /**
     * Works like hasShortcut but for the detected launcher. It uses the cached package, refreshed
     * only when stale, and returns false at once for one excluded launcher package. For launchers
     * accepted by isKnownLauncher it takes the first declared provider's authority without
     * checking its permission.
     */
    public boolean hasFavoriteShortcut(Context context, String packageName, String linkName) {
        boolean result = false;
        String launcherPackage = getLauncherPackage(false);
        if ("com.qihoo360.launcher".equals(launcherPackage)) {
            // the settings provider of this launcher is not queried
            return result;
        }
        ContentResolver cr;
        Cursor cursor = null;
        cr = context.getContentResolver();
        int currentapiVersion = Build.VERSION.SDK_INT;

        String authority = null;
        if (isKnownLauncher(launcherPackage)) {
            authority = getFirstAuthority(context, launcherPackage);
        }

        // Same fallback as in hasShortcut, used when the launcher is not known or declares no
        // provider.
        if (TextUtils.isEmpty(authority)) {
            if (currentapiVersion < 8) {
                authority = "com.android.launcher.settings";
            } else {
                authority = "com.android.launcher2.settings";
            }
        }

        Uri CONTENT_URI = Uri.parse("content://" + authority + "/favorites?notify=true");
        try {
            cursor = cr.query(CONTENT_URI, null, "intent like ? ", new String[] {
                "%" + linkName + "%"
            }, null);
            result = (cursor != null && cursor.getCount() > 0);
        } catch (Exception e) {
            result = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }
    /**
     * Prefix match against a fixed list, so e.g. com.android.launcher3 is accepted through the
     * com.android.launcher prefix; null or empty is never known.
     */
    public static boolean isKnownLauncher(String launcherPackage) {
        return !TextUtils.isEmpty(launcherPackage)
                && (launcherPackage.startsWith("com.sec.android.app.")
                        || launcherPackage.startsWith("com.android.launcher2")
                        || launcherPackage.startsWith("com.android.launcher")
                        || launcherPackage.startsWith("com.miui.home")
                        || launcherPackage.startsWith("com.motorola.blur.")
                        || launcherPackage.startsWith("com.lge.launcher2")
                        || launcherPackage.startsWith("com.miui.mihome2"));
    }
    /**
     * Returns the authority of the first declared provider, or null when the package is missing or
     * declares none.
     */
    private static String getFirstAuthority(Context context, String launcher) {
        String authority = null;
        ProviderInfo[] providers = getProviders(context, launcher);
        if (providers != null && providers.length > 0) {
            authority = providers[0].authority;
        }
        return authority;
    }
    /**
     * check whether current launcher is known
     * 
     * @return true if current launcher is known; otherwise false.
     */
    public boolean isCurrentLauncherKnown() {
        // Uses the cached package, which is re-detected first if the cache is over a day old.
        String launcherPackage = getLauncherPackage(false);
        return !TextUtils.isEmpty(launcherPackage) ? isKnownLauncher(launcherPackage) : false;
    }
}
