/*
 * Exposes a SQLite table named theme through content URIs, with a UriMatcher mapping each path to
 * an operation. An insert at theme adds a row, or replaces one on conflict; theme/<package> reads
 * or deletes one row; theme/<package>/install and theme/<package>/uninstall only rewrite
 * install_time, to the current time or to 0. The themes/all, installed, uninstalled and recent
 * URIs list rows sorted by theme_order, then default_name. install_time separates the groups: 0
 * means uninstalled, any positive value installed, and a value within the last 14 days recent.
 * Each operation asks dbHelper, created in onCreate(), for a database.
 */
package ks.cm.antivirus.applock.theme;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ThemeContentProvider extends ContentProvider {
    private static final String contentTag = "AppLock.theme.content";

    private static final String authority = "com.alterel.security_x86.applock.theme";

    /**
     * Match codes returned by uriMatcher; the offsets from matchTheme keep all eight distinct.
     */
    private static final int matchTheme = 0;
    private static final int matchThemeWildcard = matchTheme + 1;
    private static final int matchThemeInstall = matchTheme + 2;
    private static final int matchThemeUninstall = matchTheme + 3;
    private static final int matchAllThemes = matchTheme + 4;
    private static final int matchInstalledThemes = matchTheme + 5;
    private static final int matchUninstalledThemes = matchTheme + 6;
    private static final int matchRecentThemes = matchTheme + 7;

    private static final String pathTheme = "theme";
    private static final String pathThemeWildcard = pathTheme + "/*";
    private static final String pathThemeInstall = pathThemeWildcard + "/install";
    private static final String pathThemeUninstall = pathThemeWildcard + "/uninstall";
    private static final String pathAllThemes = "themes/all";
    private static final String pathInstalledThemes = "themes/installed";
    private static final String pathUninstalledThemes = "themes/uninstalled";
    private static final String pathRecentThemes = "themes/recent";

    /**
     * URIs that match nothing give NO_MATCH; query() and insert() then throw, while delete() and
     * update() return 0.
     */
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(authority, pathTheme, matchTheme);
        uriMatcher.addURI(authority, pathAllThemes, matchAllThemes);
        uriMatcher.addURI(authority, pathInstalledThemes, matchInstalledThemes);
        uriMatcher.addURI(authority, pathUninstalledThemes, matchUninstalledThemes);
        uriMatcher.addURI(authority, pathRecentThemes, matchRecentThemes);
        uriMatcher.addURI(authority, pathThemeInstall, matchThemeInstall);
        uriMatcher.addURI(authority, pathThemeUninstall, matchThemeUninstall);
        uriMatcher.addURI(authority, pathThemeWildcard, matchThemeWildcard);
    }

    public static final Uri themeUri = Uri.parse("content://" + authority + "/" + pathTheme);
    public static final Uri allThemesUri = Uri.parse("content://" + authority + "/" + pathAllThemes);
    public static final Uri installedThemesUri = Uri.parse("content://" + authority + "/" + pathInstalledThemes);
    public static final Uri uninstalledThemesUri = Uri.parse("content://" + authority + "/" + pathUninstalledThemes);
    public static final Uri recentThemesUri = Uri.parse("content://" + authority + "/" + pathRecentThemes);

    public static Uri buildThemeUri(String packageName) {
        return Uri.withAppendedPath(themeUri, packageName);
    }

    public static Uri buildInstallUri(String packageName) {
        return Uri.withAppendedPath(buildThemeUri(packageName), "install");
    }

    public static Uri buildUninstallUri(String packageName) {
        return Uri.withAppendedPath(buildThemeUri(packageName), "uninstall");
    }

    private ThemeDatabaseHelper dbHelper;

    @Override
    public int delete(Uri uri, String arg1, String[] arg2) {
        final int match = uriMatcher.match(uri);

        int itemDeleted = 0;

        // Only theme/<package> deletes; any other URI deletes nothing and returns 0. The selection
        // arguments are ignored.
        switch (match) {
            case matchThemeWildcard:
                // For theme/<package>, the last segment is the package name.
                String packageName = uri.getLastPathSegment();
                itemDeleted = deleteTheme(packageName);
                break;
        }

        return itemDeleted;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final int match = uriMatcher.match(uri);

        // Only the bare theme URI accepts inserts; the row's own package_name value names the
        // returned URI.
        switch (match) {
            case matchTheme:
                return insertTheme(values);
        }

        throw new IllegalArgumentException("Invalid Uri: " + uri);
    }

    @Override
    public boolean onCreate() {
        // Only the helper is created here; each operation asks it for a database when it runs.
        dbHelper = new ThemeDatabaseHelper(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String arg2, String[] arg3,
            String arg4) {
        final int match = uriMatcher.match(uri);

        Cursor cursor = null;

        switch (match) {
            // Group codes for queryThemesByGroup(): 1 uninstalled, 2 installed, 3 all, 4 recent.
            case matchAllThemes:
                cursor = queryThemesByGroup(3, projection);
                break;
            case matchInstalledThemes:
                cursor = queryThemesByGroup(2, projection);
                break;
            case matchUninstalledThemes:
                cursor = queryThemesByGroup(1, projection);
                break;
            case matchRecentThemes:
                cursor = queryThemesByGroup(4, projection); //in 14 days (60 * 60 * 24 * 14 = 1209600)
                break;
            case matchThemeWildcard:
                String packageName = uri.getLastPathSegment();
                cursor = queryTheme(packageName, projection);
                break;
            default:
                // Unknown URIs throw here, and so do the install and uninstall paths, which only
                // update() handles.
                throw new IllegalArgumentException("Invalid Uri: " + uri);
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String arg2, String[] arg3) {
        final int match = uriMatcher.match(uri);

        int rowsUpdated = 0;

        String packageName;
        long installTime;
        switch (match) {
            case matchThemeInstall:
                // For theme/<package>/install the segments are [theme, <package>, install], so
                // index 1 is the package.
                packageName = uri.getPathSegments().get(1);
                // Marking a theme installed stores the current epoch milliseconds, the same unit
                // the recent query's cutoff uses.
                installTime = System.currentTimeMillis();
                rowsUpdated = updateInstallTime(packageName, installTime);
                break;
            case matchThemeUninstall:
                packageName = uri.getPathSegments().get(1);
                // Setting 0 puts the row back in the uninstalled group.
                installTime = 0;
                rowsUpdated = updateInstallTime(packageName, installTime);
                break;
        }

        return rowsUpdated;
    }

    private Uri insertTheme(ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // If the database isn't open, this and each helper below skip the operation and return
        // their empty result, null or 0.
        boolean opened = db.isOpen();
        Uri insertUri = null;
        if (opened) {
            // With CONFLICT_REPLACE, a row that breaks a uniqueness constraint replaces the
            // existing row instead of failing. insertWithOnConflict returns -1 on failure, and
            // then null is returned.
            long insertId = db.insertWithOnConflict("theme",
                    null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (insertId != -1) {
                insertUri = Uri.parse("content://" + authority + "/" + pathTheme + "/"
                        + values.getAsString("package_name"));
            }
        }
        return insertUri;

    }

    private int deleteTheme(String packageName) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        boolean opened = db.isOpen();
        int itemCount = 0;
        if (opened) {
            // Removes each row whose package_name equals the argument; the count becomes
            // delete()'s result.
            itemCount = db.delete("theme",
                    "package_name=?",
                    new String[] {
                        packageName
                    });
        }

        return itemCount;
    }

    private int updateInstallTime(String packageName, long installTime) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        boolean opened = db.isOpen();
        int itemCount = 0;
        if (opened) {
            ContentValues values = new ContentValues();
            values.put("install_time", installTime);
            // Only install_time changes; the row's other columns keep their values.
            itemCount = db.update("theme", values,
                    "package_name=?",
                    new String[] {
                        packageName
                    });
        }

        return itemCount;
    }

    /**
     * groupMode must be 1 to 4; any other value leaves the cursor null.
     */
    private Cursor queryThemesByGroup(int groupMode, String[] projection) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        boolean opened = db.isOpen();
        Cursor cursor = null;

        if (opened) {
            switch (groupMode) {
                case 1: //uninstalled themes
                    cursor = db.query("theme", projection,
                            "install_time=0", null, null, null,
                            "theme_order ASC, default_name ASC");
                    break;
                case 2: //installed themes
                    cursor = db.query("theme", projection,
                            "install_time>0", null, null, null,
                            "theme_order ASC, default_name ASC");
                    break;
                case 3: //all themes
                    cursor = db.query("theme", projection, null, null, null, null,
                            "theme_order ASC, default_name ASC");
                    break;
                case 4: //recent themes
                    // The cutoff is in milliseconds: the current epoch milliseconds minus
                    // 1,209,600 seconds, which is 14 days.
                    long recentTime = System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 14;
                    // The cutoff is written into the WHERE clause as a number; e.g. with the clock
                    // at 2,000,000,000,000 it reads install_time>1998790400000.
                    cursor = db.query("theme", projection,
                            "install_time>" + recentTime, null, null, null,
                            "theme_order ASC, default_name ASC");
                    break;
            }
        }

        return cursor;
    }

    /**
     * Public, and also used by query() for theme/<package>; the row is selected by a bound
     * package_name argument.
     */
    public Cursor queryTheme(String packageName, String[] projection) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        boolean opened = db.isOpen();
        Cursor cursor = null;
        if (opened) {
            cursor = db.query("theme", projection,
                    "package_name=?", new String[]{packageName}, null, null, null);
        }

        return cursor;
    }
}
