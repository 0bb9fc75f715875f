package com.alterel.cleancloud.core.util;

import android.database.sqlite.SQLiteDatabase;

/**
 * The data version of a cloud database: its SQLite user version.
 */
public final class DbVersionReader {

    private DbVersionReader() {
    }

    /** 0 for a null database or when the version cannot be read. */
    public static int readVersion(SQLiteDatabase db) {
        if (db == null) {
            return 0;
        }
        try {
            return db.getVersion();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
