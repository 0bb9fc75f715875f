package com.alterel.func.cache;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * The local string databases (translated junk names shipped as database files), opened read-only
 * once each and shared; closeAllDB closes them when the scans are done.
 */
public class LocalStringDBUtil {
    private static final LocalStringDBUtil sInstance = new LocalStringDBUtil();

    private final Map<String, SQLiteDatabase> mOpen = new HashMap<String, SQLiteDatabase>();

    private LocalStringDBUtil() {
    }

    public static LocalStringDBUtil getInstance() {
        return sInstance;
    }

    /** The database at path, opened read-only on first use; null when it can't be opened. */
    public synchronized SQLiteDatabase openDB(String path) {
        SQLiteDatabase db = mOpen.get(path);
        if (db != null && db.isOpen()) {
            return db;
        }
        try {
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        } catch (RuntimeException e) {
            return null;
        }
        mOpen.put(path, db);
        return db;
    }

    public synchronized void closeAllDB() {
        for (SQLiteDatabase db : mOpen.values()) {
            try {
                db.close();
            } catch (RuntimeException e) {
            }
        }
        mOpen.clear();
    }
}
