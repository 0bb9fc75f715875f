package ks.cm.antivirus.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

/**
 * The app's settings as the config provider serves them to every process: string values in the
 * "cms" preferences file, which GlobalPref reads and writes through the provider.
 */
public class DubaConfigStore {
    static final String PREF_FILE_NAME = "cms";

    private static DubaConfigStore sInstance;

    private final SharedPreferences preferences;

    public static synchronized DubaConfigStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DubaConfigStore(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    private DubaConfigStore(Context context) {
        preferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The stored value; null when the key was never written. */
    public String getValue(String key) {
        if (key == null) {
            return null;
        }
        try {
            return preferences.getString(key, null);
        } catch (ClassCastException e) {
            Object value = preferences.getAll().get(key);
            return value == null ? null : String.valueOf(value);
        }
    }

    public void putValue(String key, String value) {
        if (key == null) {
            return;
        }
        preferences.edit().putString(key, value).apply();
    }

    /** A one-row cursor with a column per requested key. */
    public Cursor createCursor(String[] columns) {
        return new DubaConfigCursor(columns == null ? new String[0] : columns, preferences);
    }
}
