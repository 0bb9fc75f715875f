/*
 * Content provider that applies config writes by dispatching on an integer type code in the
 * ContentValues to the matching ServiceConfigManager save method on insert or update method on
 * update. Both writes first call ProcessType.ensureServiceProcess, and onCreate declares the
 * hosting process a service process. Any exception is reported to MyCrashHandler instead of
 * reaching the caller. Query and getType return null and delete does nothing. ensureProviderClient
 * acquires one ContentProviderClient per process behind a static lock.
 */
package ks.cm.antivirus.configmanager;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.main.MyCrashHandler;
import ks.cm.antivirus.main.ProcessType;

public class ConfigProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://ks.cm.antivirus.config");

    private static final int CONTENT_URI_PREFIX_LENGTH = CONTENT_URI.toString().length() + 1;

    /**
     * Values of the KEY_TYPE field that choose the save or update method; any other value matches
     * no branch.
     */
    private static final int TYPE_BOOLEAN = 1;

    private static final int TYPE_INT = 2;

    private static final int TYPE_LONG = 3;

    private static final int TYPE_STRING = 4;

    /**
     * ContentValues keys a caller fills: the type code, the config key name and the value to
     * store.
     */
    private static String KEY_TYPE = "type";

    private static String KEY_NAME = "key";

    private static String KEY_VALUE = "value";

    private static boolean initialized = false;

    private static Object lock = new Object();

    private static ContentProviderClient providerClient = null;

    @Override
    public boolean onCreate() {
        ProcessType.initAsServiceProcess();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return null;
    }

    private static ContentResolver getResolver() {
        return MobileDubaApplication.getInstance().getContentResolver();
    }

    private static void ensureProviderClient() {
        synchronized (lock) {
            // The flag is set before the client is acquired, so acquisition runs at most once per
            // process even if it yields null.
            if (!initialized) {
                initialized = true;
                providerClient = getResolver().acquireContentProviderClient(CONTENT_URI);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ProcessType.ensureServiceProcess();
        try {
            String insertTarget = "";
            // getAsInteger returns an Integer that is unboxed here. A missing type therefore
            // throws, the catch reports it, and insert returns null.
            int type = values.getAsInteger(KEY_TYPE);
            if (type == TYPE_BOOLEAN) {
                // Concatenating onto the string turns the save method's result into text. For an
                // unknown type nothing is appended and the target stays empty.
                insertTarget += ServiceConfigManager.getInstance(getContext())
                        .saveBoolean(values.getAsString(KEY_NAME),
                                values.getAsBoolean(KEY_VALUE));
            } else if (type == TYPE_STRING) {
                insertTarget += ServiceConfigManager.getInstance(getContext())
                        .saveString(values.getAsString(KEY_NAME), values.getAsString(KEY_VALUE));
            } else if (type == TYPE_INT) {
                insertTarget += ServiceConfigManager.getInstance(getContext())
                        .saveInt(values.getAsString(KEY_NAME), values.getAsInteger(KEY_VALUE));
            } else if (type == TYPE_LONG) {
                insertTarget += ServiceConfigManager.getInstance(getContext())
                        .saveLong(values.getAsString(KEY_NAME), values.getAsLong(KEY_VALUE));
            }
            // The uri argument is never read. The result is CONTENT_URI plus "/" plus that text,
            // so a save that returns 5 yields CONTENT_URI followed by "/5", and an unknown type
            // yields a bare trailing slash.
            return Uri.parse(CONTENT_URI.toString() + "/" + insertTarget);
        } catch (Exception e) {
            MyCrashHandler.getInstance().reportException(e);
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletion is not supported: nothing is removed and 0 rows are reported.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        // Like insert, update routes only by the type field and ignores the uri, selection and
        // selection arguments. A missing type fails unboxing inside the try, so the call returns
        // 0.
        ProcessType.ensureServiceProcess();
        try {
            int type = values.getAsInteger(KEY_TYPE);
            if (type == TYPE_BOOLEAN) {
                ServiceConfigManager.getInstance(getContext()).updateBoolean(
                        values.getAsString(KEY_NAME),
                        values.getAsBoolean(KEY_VALUE));
            } else if (type == TYPE_STRING) {
                ServiceConfigManager.getInstance(getContext()).updateString(
                        values.getAsString(KEY_NAME),
                        values.getAsString(KEY_VALUE));
            } else if (type == TYPE_INT) {
                ServiceConfigManager.getInstance(getContext()).updateInt(
                        values.getAsString(KEY_NAME),
                        values.getAsInteger(KEY_VALUE));
            } else if (type == TYPE_LONG) {
                ServiceConfigManager.getInstance(getContext()).updateLong(
                        values.getAsString(KEY_NAME),
                        values.getAsLong(KEY_VALUE));
            }
        } catch (Exception e) {
            MyCrashHandler.getInstance().reportException(e);
            return 0;
        }
        // Reports one row for every call that does not throw, whatever the type.
        return 1;
    }

}
