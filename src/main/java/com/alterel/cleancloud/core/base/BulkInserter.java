package com.alterel.cleancloud.core.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Writes many rows into a table of a cloud database in one transaction; a row whose key exists
 * replaces the old one.
 */
public class BulkInserter {

    private final Context context;
    private final Uri uri;
    private final MySQLiteDB database;

    public BulkInserter(Context context, Uri uri, MySQLiteDB database) {
        this.context = context;
        this.uri = uri;
        this.database = database;
    }

    public Uri getUri() {
        return uri;
    }

    /** The number of rows written. */
    public int insertAll(String table, ContentValues[] rows) {
        if (database == null || table == null || rows == null || rows.length == 0) {
            return 0;
        }
        SQLiteDatabase db = database.getDatabase();
        if (db == null) {
            return 0;
        }
        int written = 0;
        db.beginTransaction();
        try {
            for (ContentValues row : rows) {
                if (row != null && db.replace(table, null, row) != -1) {
                    written++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return written;
    }
}
