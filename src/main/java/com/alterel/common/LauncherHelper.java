/*
 * Reads the current launcher's home-screen layout and tracks which package is the home app.
 * Launcher data is reached through findReadableAuthority, which picks a provider of the given
 * package guarded by one of LAUNCHER_PERMISSIONS. loadFavorites turns its desktop rows into
 * FavoriteItem objects that the static helpers and computeLayoutInfo search and summarise, while
 * the query helpers run LIKE searches on the intent column directly. The home package is cached in
 * the singleton from getInstance and refreshed at most once a day unless forced, first from the
 * default home resolution and then from running home processes ranked by OOM level.
 */
package com.alterel.common;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.func.process.ProcessOOMInfo;
import com.alterel.security_x86.R;
import com.alterel.util.PackageInfoUtil;
import com.alterel.util.PerfTimer;
import com.keniu.security.AppHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import ks.cm.antivirus.configmanager.ServiceConfigManager;
import ks.cm.antivirus.configmanager.StringConfigSet;

public class LauncherHelper {
    /**
     * Column names of the launcher favorites table; loadFavorites looks most of them up by name
     * and skips those the cursor lacks.
     */
    static final String TITLE = "title";
    static final String INTENT = "intent";

    static final String SCREEN = "screen";
    static final String CELL_X = "cellX";
    static final String CELL_Y = "cellY";
    static final String CONTAINER = "container";
    static final String ITEM_TYPE = "itemType";
    static final String SPAN_X = "spanX";
    static final String SPAN_Y = "spanY";
    static final String ICON = "icon";
    static final String ICON_PACKAGE = "iconPackage";
    static final String ICON_RESOURCE = "iconResource";

    /**
     * Read permissions that findReadableAuthority accepts, matched by exact string equality; a
     * provider guarded by any other permission is not used.
     */
    static final String[] LAUNCHER_PERMISSIONS = {
            "com.android.launcher.permission.READ_SETTINGS",
            "com.android.launcher3.permission.READ_SETTINGS" };
    static final String SEPARATOR = ";";
    /**
     * 86,400,000 ms; getHomePackage refreshes its cached value once this much time has passed
     * since the last refresh.
     */
    public static final long ONE_DAY_MS = 24 * 60 * 60 * 1000;

    /**
     * Prefix match only, so "com.android.launcher" also covers names such as
     * "com.android.launcher3"; null or empty gives false.
     */
    public static boolean isLauncherPackage(final String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        } else if (packageName.startsWith("com.sec.android.app.")) { // samsung
            return true;
        } else if (packageName.startsWith("com.android.launcher2")) { // android
            return true;
        } else if (packageName.startsWith("com.android.launcher")) {
            return true;
        } else if (packageName.startsWith("com.miui.home")) { // miui
            return true;
        } else if (packageName.startsWith("com.motorola.blur.")) { // blur
            return true;
        }else if (packageName.startsWith("com.lge.launcher2")) { // lge
            return true;
        }else if (packageName.startsWith("com.miui.mihome2")) { // miui mihome2
            return true;
        }
        return false;
    }

    /**
     * Returns false only when querying the favorites for the intent fails.
     */
    private static boolean hasFavoriteIntent(Context context, Uri FAVORITES_URI, String intent) {
        // The cursor is opened only to see whether the query throws; its rows are not read, and it
        // is closed in finally either way.
        if (PerfTimer.enabled)
            Log.d("uri", FAVORITES_URI.toString());
        final ContentResolver cr = context.getContentResolver();
        Cursor c = null;
        try {
            c = cr.query(FAVORITES_URI, new String[] { INTENT, TITLE },
                    INTENT + " = ?",
                    new String[] { intent }, null);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (null != c) {
                c.close();
            }
        }
    }

    /**
     * Both this and isHuaweiHome read the cached home package without forcing a refresh, so the
     * answer can be up to a day old.
     */
    public boolean isSamsungHome() {
        boolean ret = false;
        String name = getHomePackage(false);
        if (!TextUtils.isEmpty(name)) {
            ret = name.startsWith("com.sec.android.app.");
        }
        return ret;
    }

    public boolean isHuaweiHome() {
        boolean ret = false;
        String name = getHomePackage(false);
        if (!TextUtils.isEmpty(name)) {
            ret = name.startsWith("com.huawei.android.launcher");
        }
        return ret;
    }

    /**
     * Resource reference to the app's default icon, in the form accepted for a shortcut's icon
     * resource.
     */
    public static Intent.ShortcutIconResource getShortcutIconResource(Context context) {
        return Intent.ShortcutIconResource.fromContext(
                context,
                R.drawable.icon_default);
    }
    
    /**
     * Decodes the same default icon as getShortcutIconResource; a null context gives null.
     */
    public static Bitmap getDefaultIconBitmap(Context context) {
        if (null == context) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(),
                R.drawable.icon_default);
    }

    private static LauncherHelper sInstance = null;

    /**
     * Lazily creates the shared instance and, whenever its context is still null, fills it with
     * the application context from AppHolder; the context field is set nowhere else, and the
     * instance methods depend on it.
     */
    public static LauncherHelper getInstance() {
        if (sInstance == null) {
            sInstance = new LauncherHelper();
        }
        if (sInstance.context == null) {
            sInstance.context = AppHolder.getInstance().getAppContext();
        }
        return sInstance;
    }

    /**
     * Substring match on the stored intent string, returning the first item in list order; e.g.
     * intent "com.foo" matches an item whose intent contains "component=com.foo/.Main". Items with
     * empty intents are skipped.
     */
    public static FavoriteItem findItemByIntent(List<FavoriteItem> items, String intent) {
        if (items == null || TextUtils.isEmpty(intent)) {
            return null;
        }
        for (FavoriteItem item : items) {
            if (!TextUtils.isEmpty(item.intent)) {
                if (item.intent.contains(intent)) {
                    return item;
                }
            }
        }
        return null;
    }
    /**
     * Same substring rule as findItemByIntent, but counts every match; a null list or an empty
     * intent gives 0.
     */
    public static int countItemsByIntent(List<FavoriteItem> items, String intent) {
        int count = 0;
        if (items == null || TextUtils.isEmpty(intent)) {
            return count;
        }
        for (FavoriteItem item : items) {
            if (!TextUtils.isEmpty(item.intent)) {
                if (item.intent.contains(intent)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Neighbours must share screen and cellY and sit at a cellX one less or one more; e.g. an item
     * at cellX 3 picks up items at cellX 2 (key 1) and 4 (key 3). When several items share a
     * neighbour cell, the last one in the list wins. Returns null for a null item or an empty
     * list, otherwise a map that always holds key 2.
     */
    public static HashMap<Integer, FavoriteItem> getAdjacentItems(List<FavoriteItem> items,
            FavoriteItem item) {
        if (item == null || items == null || items.isEmpty()) {
            return null;
        }
        int x = item.cellX;
        int y = item.cellY;
        int s = item.screen;
        HashMap<Integer, FavoriteItem> result = new HashMap<Integer, FavoriteItem>();
        // keys: 1 = left neighbour, 2 = the item itself, 3 = right neighbour
        result.put(2, item);
        for (FavoriteItem favItem : items) {
            if (favItem.cellY == y && favItem.screen == s
                    && (favItem.cellX == x + 1 || favItem.cellX == x - 1)) {
                if (favItem.cellX == x + 1) {
                    result.put(3, favItem);
                } else if (favItem.cellX == x - 1) {
                    result.put(1, favItem);
                }
            }
        }
        return result;
    }

    /**
     * Returns null when the package has no provider guarded by a listed read permission, otherwise
     * a list that may be empty.
     */
    public List<FavoriteItem> loadFavorites(final Context c, final String packageName) {
        List<FavoriteItem> items = new ArrayList<FavoriteItem>();
        String authority = findReadableAuthority(c, packageName);
        if(TextUtils.isEmpty(authority)){
            return null;
        }
        final ContentResolver cr = c.getContentResolver();
        final Uri FAVORITES_URI = Uri
                .parse("content://" + authority + "/favorites?notify=true");

        Cursor cursor = null;
        try {
            // Selects only rows whose container is -100, the value FavoriteItem.isDesktopItem
            // checks.
            cursor = cr.query(FAVORITES_URI, null, "container=? ",
                    new String[] { "-100" }, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        FavoriteItem item = new FavoriteItem();
                        // Each optional column is looked up by name and left at its field default,
                        // null or 0, when the cursor has no such column.
                        int title = cursor.getColumnIndex(TITLE);
                        if (title >= 0) {
                            item.title = cursor.getString(title);
                        }
                        item.intent = cursor.getString(cursor
                                .getColumnIndex(INTENT));

                        int screen = cursor.getColumnIndex(SCREEN);
                        if (screen >= 0) {
                            item.screen = cursor.getInt(screen);
                        }
                        int cellX = cursor.getColumnIndex(CELL_X);
                        if (cellX >= 0) {
                            item.cellX = cursor.getInt(cellX);
                        }
                        int cellY = cursor.getColumnIndex(CELL_Y);
                        if (cellY >= 0) {
                            item.cellY = cursor.getInt(cellY);
                        }
                        int container = cursor.getColumnIndex(CONTAINER);
                        if (container >= 0) {
                            item.container = cursor.getInt(container);
                        }
                        int itemType = cursor.getColumnIndex(ITEM_TYPE);
                        if (itemType >= 0) {
                            item.itemType = cursor.getInt(itemType);
                        }
                        int spanX = cursor.getColumnIndex(SPAN_X);
                        if (spanX >= 0) {
                            item.spanX = cursor.getInt(spanX);
                        }
                        int spanY = cursor.getColumnIndex(SPAN_Y);
                        if (spanY >= 0) {
                            item.spanY = cursor.getInt(spanY);
                        }

                        int icon = cursor.getColumnIndex(ICON);
                        if (icon >= 0) {
                            item.icon = cursor.getBlob(icon);
                        }

                        int iconPackage = cursor.getColumnIndex(ICON_PACKAGE);
                        if (iconPackage >= 0) {
                            item.iconPackage = cursor.getString(iconPackage);
                        }

                        int iconResource = cursor.getColumnIndex(ICON_RESOURCE);
                        if (iconResource >= 0) {
                            item.iconResource = cursor.getString(iconResource);
                        }

                        items.add(item);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // keep the items read so far
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Walks the items once, widening min/max cellX and cellY from whatever LayoutInfo starts with,
     * collecting distinct screen ids and summing spanX*spanY into cellArea; e.g. a 1x1 icon and a
     * 2x2 widget add 5. minScreen starts at 999 so the first smaller screen id replaces it; an
     * empty list leaves it at 999 with itemCount 0.
     */
    public LayoutInfo computeLayoutInfo(List<FavoriteItem> items) {
        LayoutInfo layoutInfo = null;
        if (items == null) {
            return null;
        }
        layoutInfo = new LayoutInfo();
        HashSet<Integer> snSet = new HashSet<Integer>();
        layoutInfo.minScreen = 999;
        for (FavoriteItem item : items) {
            if (item.cellX < layoutInfo.minCellX) {
                layoutInfo.minCellX = item.cellX;
            }
            if (layoutInfo.maxCellX < item.cellX) {
                layoutInfo.maxCellX = item.cellX;
            }
            if (item.cellY < layoutInfo.minCellY) {
                layoutInfo.minCellY = item.cellY;
            }
            if (layoutInfo.maxCellY < item.cellY) {
                layoutInfo.maxCellY = item.cellY;
            }
            snSet.add(item.screen);
            if (item.screen < layoutInfo.minScreen) {
                layoutInfo.minScreen = item.screen;
            }
            layoutInfo.cellArea = layoutInfo.cellArea + (item.spanX * item.spanY);
        }
        layoutInfo.itemCount = items.size();
        layoutInfo.screenCount = snSet.size();
        layoutInfo.screens = snSet;
        return layoutInfo;
    }

    /**
     * Returns the number of distinct screen ids, e.g. {0, 1, 3} gives 3, not the 4 screens spanned
     * from min to max; null or empty gives 0.
     */
    private int countScreens(HashSet<Integer> snSet) {
        if (snSet == null || snSet.size() == 0) {
            return 0;
        }
        int min = 0, max = 0;
        boolean first = false;
        for (Integer sn : snSet) {
            if (!first) {
                min = sn;
                max = sn;
                first = true;
            }
            if (sn < min) {
                min = sn;
            }
            if (max < sn) {
                max = sn;
            }
        }
        return snSet.size();
    }

    /**
     * True when findReadableAuthority finds a provider, that is, when loadFavorites would not
     * return null for this package.
     */
    public boolean hasLauncherProvider(Context c, String packageName) {
        return !TextUtils.isEmpty(findReadableAuthority(c, packageName));
    }

    /**
     * True when a success flag is stored for the key under another version code.
     */
    private boolean isVersionMarkedStale(String key) {

        // Stored values look like "<versionCode>_<0|1>" from saveLauncherFlag; with version 120,
        // "119_1" gives true while "120_1" and "119_0" give false, and an unset key reads as empty
        // and gives false.
        String v = readConfigValue(key);
        if (!TextUtils.isEmpty(v) && !v.startsWith(getAppVersionCode() + "") && v.endsWith("_1")) {
            return true;
        }
        return false;
    }

    /**
     * Stores "<versionCode>_1" or "<versionCode>_0" under "fixlauncher_" + key; e.g. version 120
     * and success true store "120_1".
     */
    public void saveLauncherFlag(String key, boolean success) {
        int c = getAppVersionCode();
        String value = c + "_" + (success ? 1 : 0);
        ServiceConfigManager.getInstance(context).setStringPref(buildConfigKey(key), value);
    }

    private String buildConfigKey(String key) {
        return "fixlauncher_" + key;
    }

    private String readConfigValue(String key) {
        return ServiceConfigManager.getInstance(context).getStringPref(
                buildConfigKey(key), "");
    }

    /**
     * 0 means not yet read; getAppVersionCode keeps retrying while the package info lookup returns
     * null.
     */
    private int cachedVersionCode = 0;

    private int getAppVersionCode() {
        if (cachedVersionCode == 0) {
            PackageInfo pi = PackageInfoUtil.getPackageInfo(context.getPackageName());
            if (pi != null)
                cachedVersionCode = pi.versionCode;
        }
        return cachedVersionCode;
    }

    /**
     * Wraps intent in % wildcards for a LIKE match, so any row whose intent contains the text
     * counts; a query that throws gives false.
     */
    private boolean hasIntentLike(Uri FAVORITES_URI, String intent) {
        if (PerfTimer.enabled)
            Log.d("uri", FAVORITES_URI.toString());
        final ContentResolver cr = context.getContentResolver();
        Cursor c = null;
        boolean r ;
        try {
            c = cr.query(FAVORITES_URI, null, INTENT + " like ? ",
                    new String[] { "%" + intent + "%" }, null);
            r = (c != null && c.getCount() > 0);
            return r;
        } catch (Exception e) {
            return false;
        } finally {
            if (null != c) {
                c.close();
            }
        }
    }

    /**
     * Falls back to the stock launcher authority (launcher.settings before Froyo,
     * launcher2.settings from Froyo on) when no readable provider is found. Builds one LIKE clause
     * per type joined by or, e.g. types {"a","b"} give "intent like ? or intent like ?" with args
     * "%type=a%" and "%type=b%". Returns the matching row count, 0 when there is none, and 100
     * when the query throws.
     */
    public int countShortcutsByType(final String packageName, String[] types) {
        final int sdkVersionCode = Build.VERSION.SDK_INT;
        String authority = findReadableAuthority(context, packageName);
        if (TextUtils.isEmpty(authority)) {
            if (sdkVersionCode < Build.VERSION_CODES.FROYO) {
                authority = "com.android.launcher.settings";
            } else {
                authority = "com.android.launcher2.settings";
            }
        }
        final Uri FAVORITES_URI = Uri
                .parse("content://" + authority + "/favorites?notify=true");

        final ContentResolver cr = context.getContentResolver();
        Cursor c = null;
        StringBuilder selection = new StringBuilder();
        String[] selectionArgs = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            selectionArgs[i] = "%type=" + types[i] + "%";
            if (i == 0) {
                selection.append(INTENT + " like" + " ?");
            } else {
                selection.append(" or " + INTENT + " like" + " ?");
            }
        }
        int r = 100;
        try {
            c = cr.query(FAVORITES_URI, null, selection.toString(), selectionArgs,
                    null);
            if (c != null && c.getCount() > 0) {
                r = c.getCount();
            } else {
                r = 0;
            }
        } catch (Exception e) {
            r = 100;
        } finally {
            if (null != c) {
                c.close();
            }
        }
        return r;
    }

    /**
     * Reads only types[0] and types[1], so the array needs at least two entries, and both must
     * appear in the same row's intent. Uses the same authority fallback as countShortcutsByType;
     * any query failure gives false.
     */
    public boolean hasBothShortcutTypes(final String packageName, String[] types) {
        final int sdkVersionCode = Build.VERSION.SDK_INT;
        String authority = findReadableAuthority(context, packageName);
        if (TextUtils.isEmpty(authority)) {
            if (sdkVersionCode < Build.VERSION_CODES.FROYO) {
                authority = "com.android.launcher.settings";
            } else {
                authority = "com.android.launcher2.settings";
            }
        }
        final Uri FAVORITES_URI = Uri
                .parse("content://" + authority + "/favorites?notify=true");

        final ContentResolver cr = context.getContentResolver();
        Cursor c = null;
        String[] selectionArgs = new String[] { "%" + types[0] + "%",
                "%" + types[1] + "%" };
        boolean r = false;
        try {
            c = cr.query(FAVORITES_URI, null, INTENT + " like ? and "
                    + INTENT + " like ? ", selectionArgs, null);
            r = (c != null && c.getCount() > 0);
        } catch (Exception e) {
            r = false;
        } finally {
            if (null != c) {
                c.close();
            }
        }
        return r;
    }

    /**
     * Takes the first declared provider without checking its read permission, unlike
     * findReadableAuthority.
     */
    private String getLauncherAuthority(Context context, String packageName) {
        ProviderInfo[] providers = getProviders(context, packageName);
        if (providers != null && providers.length > 0) {
            return providers[0].authority;
        }
        return null;
    }

    private static boolean isLauncherReadPermission(String permission) {
        boolean r = false;
        if (LAUNCHER_PERMISSIONS != null) {
            for (String p : LAUNCHER_PERMISSIONS) {
                if (p.equals(permission)) {
                    r = true;
                    break;
                }
            }
        }
        return r;
    }

    /**
     * Returns the authority of the first provider, in declared order, whose read permission
     * exactly equals one of LAUNCHER_PERMISSIONS; null when there is none or the package is
     * unknown.
     */
    private static String findReadableAuthority(Context context,
                                                final String packageName) {
        ProviderInfo[] providers = getProviders(context, packageName);

        if (providers != null && providers.length > 0) {
            for (int i = 0; i < providers.length; i++) {
                boolean b = !TextUtils.isEmpty(providers[i].readPermission)
                        && isLauncherReadPermission(providers[i].readPermission);
                if (b) {
                    return providers[i].authority;
                }
            }
        }
        return null;
    }

    /**
     * Null when the package is not installed, in which case the exception is logged, or when it
     * declares no providers.
     */
    private static ProviderInfo[] getProviders(final Context context,
                                               final String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            final PackageInfo pi = pm.getPackageInfo(packageName,
                    PackageManager.GET_PROVIDERS);
            return pi.providers;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Context context = null;

    /**
     * Cached result of refreshHomePackage: null before the first refresh, then either a package
     * name or an empty string when none was found.
     */
    private String homePackage = null;

    /**
     * Refreshes first when force is true or the cache is over a day old; since lastRefreshTime
     * starts at 0, the first call always refreshes.
     */
    public String getHomePackage(boolean force) {
        refreshIfExpired(force);
        return homePackage;
    }

    /**
     * Lists running processes that belong to an installed home package, matching both each entry
     * of pkgList and the process name. A process whose name equals its package is added twice, so
     * the list can hold duplicates. Returns an empty list when no home package or no running
     * process is found.
     */
    public List<String> getRunningHomePackages() {
        List<String> homes = new ArrayList<String>();
        Set<String> homePkgName = getHomePackages(context);
        if (homePkgName == null || homePkgName.size() == 0) {
            return homes;
        }
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> ps = am.getRunningAppProcesses();
        if (ps == null || ps.size() <= 0) {
            return homes;
        }
        for (int i = 0; i < ps.size(); i++) {
            ActivityManager.RunningAppProcessInfo p = ps.get(i);
            if (p == null) {
                continue;
            }
            if (p.pkgList != null && p.pkgList.length > 0) {
                for (String pkgName : p.pkgList) {
                    if (homePkgName.contains(pkgName)) {
                        homes.add(pkgName);
                    }
                }
            }
            if (p.processName != null) {
                if (homePkgName.contains(p.processName)) {
                    homes.add(p.processName);
                }
            }
        }

        return homes;
    }
    /**
     * Appends SEPARATOR after every element, including the last, in the set's iteration order;
     * e.g. {a, b} can give "a;b;", and an empty set gives an empty string.
     */
    private String joinSeparated(Set<String> set) {
        Iterator<String> i = set.iterator();
        String result = "";
        while (i.hasNext()) {
            result += i.next() + SEPARATOR;
        }
        return result;
    }
    /**
     * Wall-clock time of the last refresh; 0 until refreshHomePackage first runs.
     */
    private long lastRefreshTime = 0;
    private void refreshIfExpired(boolean force) {
        if (force || (ONE_DAY_MS < System.currentTimeMillis() - lastRefreshTime)) {
            refreshHomePackage();
        }
    }

    /**
     * 获得手机默认的home(桌面)的包名
     */
    public String getDefaultHomePackage(Context context) {
        // Resolves the home intent to its default activity; a result in the system "android"
        // package is treated as no default and yields null, as does a null context.
        String ret = null;

        if (null != context) {
            PackageManager pm = context.getPackageManager();
            if (null != pm) {
                final Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                final ResolveInfo res = pm.resolveActivity(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                if (null != res && null != res.activityInfo
                        && null != res.activityInfo.packageName) {
                    if (!res.activityInfo.packageName.equals("android")) {
                        ret = res.activityInfo.packageName;
                    }
                }
            }
        }

        return ret;
    }

    private void refreshHomePackage() {
        // The timestamp is set before the lookup, so even a lookup that finds nothing is not
        // repeated for a day unless forced.
        lastRefreshTime = System.currentTimeMillis();
        String pkg = getDefaultHomePackage(context);
        if (!TextUtils.isEmpty(pkg)) {
            homePackage = pkg;
            return;
        }
        // Empty rather than null marks that a refresh ran but found no default home.
        homePackage = "";
        Set<String> s = getHomePackages(context);

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> ps = am.getRunningAppProcesses();
        if (ps == null || ps.size() <= 0) {
            return;
        }
        // Among running processes whose first pkgList entry is a home package, keeps the one with
        // the lowest OOM level below 15, with the earliest winning ties; a level of 6 or 7 stops
        // the search at once. E.g. levels 9 then 4 pick the second; 9 then 6 then 2 pick the 6.
        int maxImportance = 15;
        int pos = -1;
        search:
        for (int i = 0; i < ps.size(); i++) {
            ActivityManager.RunningAppProcessInfo p = ps.get(i);
            if (p.pkgList != null && p.pkgList.length > 0) {
                if (s.contains(p.pkgList[0])) {
                    int importance = ProcessOOMInfo.GetProcessOOM(p.pid);
                    switch (importance) {
                        case 6:
                        case 7:
                            // these OOM levels end the search at this process
                            pos = i;
                            break search;
                        default:
                            if (importance < maxImportance) {
                                pos = i;
                                maxImportance = importance;
                            }
                            break;
                    }

                }
            }
        }

        // pos stays -1 when no candidate qualified, leaving homePackage empty.
        if (pos >= 0) {
            homePackage = ps.get(pos).pkgList[0];
        }

    }

    /**
     * 获取手机上已安装的Home包名
     *
     * @return 返回所有的HomePackage
     */
    public static Set<String> getHomePackages(final Context context) {
        // Collects the package of every activity matching the main/home intent under
        // MATCH_DEFAULT_ONLY; a null context or PackageManager gives an empty set.
        final Set<String> packages = new StringConfigSet<String>();

        if (null != context) {
            PackageManager pm = context.getPackageManager();
            if (null != pm) {

                final Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                List<ResolveInfo> candidates = pm.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                if (candidates != null && !candidates.isEmpty()) {
                    for (ResolveInfo info : candidates) {
                        if (info.activityInfo != null
                                && info.activityInfo.packageName != null) {
                            packages.add(info.activityInfo.packageName);
                        }
                    }
                }
            }
        }

        return packages;
    }

}
