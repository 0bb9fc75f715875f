/*
 * Owns the SQLite table that stores one row per theme, keyed by package name. The constructors
 * chain down to SQLiteOpenHelper, defaulting to the AppLockTheme database at schema version 1.
 * onCreate builds the table, and toContentValues turns any ITheme into a row, so each column's
 * meaning follows the ITheme getters rather than the column names. buildThemeValues produces fixed
 * placeholder rows for insertDefaultThemes.
 */
package ks.cm.antivirus.applock.theme;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ks.cm.antivirus.applock.theme.interfaces.ITheme;

import org.json.JSONObject;

public class ThemeDatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "AppLockTheme";
    public static final String TABLE_THEME = "theme";
    public static final String COLUMN_PACKAGE_NAME = "package_name";
    public static final String COLUMN_DEFAULT_NAME = "default_name";
    public static final String COLUMN_LOCALE_NAMES = "locale_names";
    public static final String COLUMN_THEME_ORDER = "theme_order";
    public static final String COLUMN_VERSION = "version";
    public static final String COLUMN_MIN_VERSION = "min_version";
    public static final String COLUMN_RELEASE_TIME = "release_time";
    public static final String COLUMN_IMAGE_URL = "image_url";
    public static final String COLUMN_INSTALL_TIME = "install_time";

    private static final int DATABASE_VERSION = 1;

    public ThemeDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public ThemeDatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public ThemeDatabaseHelper(Context context, String name) {
        this(context, name, DATABASE_VERSION);
    }

    public ThemeDatabaseHelper(Context context) {
        this(context, DATABASE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // package_name is the primary key, so a plain insert of a second row for the same package
        // is rejected.
        db.execSQL("create table " + TABLE_THEME + "(" + COLUMN_PACKAGE_NAME
                + " VARCHAR PRIMARY KEY," + COLUMN_DEFAULT_NAME + " VARCHAR," + COLUMN_LOCALE_NAMES
                + " VARCHAR," + COLUMN_VERSION + " VARCHAR," + COLUMN_MIN_VERSION + " VARCHAR,"
                + COLUMN_RELEASE_TIME + " INTEGER," + COLUMN_IMAGE_URL + " VARCHAR,"
                + COLUMN_INSTALL_TIME + " INTEGER," + COLUMN_THEME_ORDER + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs when the requested schema version is higher than the stored one; it drops the theme
        // table along with every row in it.
        db.execSQL("drop table if exists " + TABLE_THEME);
    }

    public static ContentValues toContentValues(ITheme info) {
        // Stays empty if building the JSON text throws; otherwise the locale map becomes text such
        // as {"fr":"Theme"}.
        String locales = "";
        try {
            locales = new JSONObject(info.getProperties()).toString();
        } catch (Exception e) {
        }
        ContentValues cv = new ContentValues();
        cv.put(ThemeDatabaseHelper.COLUMN_PACKAGE_NAME, info.getPackageName());
        cv.put(COLUMN_DEFAULT_NAME, info.getTitle());
        cv.put(COLUMN_LOCALE_NAMES, locales);
        // The ITheme getters carry other meanings here: the version code holds the display order,
        // the author holds the minimum app version and the timestamp the release time.
        cv.put(COLUMN_THEME_ORDER, info.getVersionCode());
        cv.put(COLUMN_VERSION, info.getVersionName());
        cv.put(COLUMN_MIN_VERSION, info.getAuthor());
        cv.put(COLUMN_RELEASE_TIME, info.getTimestamp());
        cv.put(COLUMN_IMAGE_URL, info.getThumbnailUrl());
        cv.put(COLUMN_INSTALL_TIME, info.getInstallTime());
        return cv;
    }

    private void insertDefaultThemes(SQLiteDatabase db) {
        // Each row gets the same placeholder version, order and times; only package, name and
        // image address differ.
        ContentValues cv = buildThemeValues("cms.applock.theme.halloween",
                "Halloween",
                "http://www.tourismeoutaouais.com/blogue/wp-content/uploads/2014/10/halloween2.jpg");
        db.insert(TABLE_THEME, null, cv);
        cv = buildThemeValues("cms.applock.theme.divali",
                "Divali",
                "http://images.example/2011/10/800px-diwali_diya.jpg");
        db.insert(TABLE_THEME, null, cv);
        cv = buildThemeValues("cms.applock.theme.xmas",
                "Xmas!",
                "http://upload.wikimedia.org/wikipedia/commons/thumb/2/29/Xmas_lights_DC.JPG/1024px-Xmas_lights_DC.JPG");
        db.insert(TABLE_THEME, null, cv);
    }

    private ContentValues buildThemeValues(String pkg, String name, String url) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_PACKAGE_NAME, pkg);
        cv.put(COLUMN_DEFAULT_NAME, name);
        cv.put(COLUMN_LOCALE_NAMES, "");
        // A fixed order of 1000, lower than the 10000 default used by PackageTheme and
        // RemoteTheme.
        cv.put(COLUMN_THEME_ORDER, 1000);
        cv.put(COLUMN_VERSION, "1.0.0");
        // On API levels above 8 this minimum version parses to 20001234 via
        // ThemeUtils.parseVersionCode.
        cv.put(COLUMN_MIN_VERSION, "2.0.0.1234");
        // Release and install times are both the moment the row is built, in epoch milliseconds.
        cv.put(COLUMN_RELEASE_TIME, System.currentTimeMillis());
        cv.put(COLUMN_IMAGE_URL, url);
        cv.put(COLUMN_INSTALL_TIME, System.currentTimeMillis());
        return cv;
    }
}
