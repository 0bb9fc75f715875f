package com.drarivik.junk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.util.SqlDatabase;
import com.keniu.security.AppHolder;

import java.io.File;

/**
 * Opens the local database of the cache rules: the cachew table of packages whose card caches are not counted. The database is shared: each
 * openDatabase is matched by one closeDatabase, and the last close closes it. A missing database
 * is created with one row of no package: a skip list that skips nothing (an empty table would
 * leave SysCacheScanTask's skip list unloaded and the card caches uncounted).
 */
public class SqlDatabaseManager {

    private static final String DB_NAME = "junk_cache.db";

    private static SqlDatabaseManager instance;

    private SqlDatabase database;
    private int refCount = 0;

    public static synchronized SqlDatabaseManager getInstance() {
        if (instance == null) {
            instance = new SqlDatabaseManager();
        }
        return instance;
    }

    /** Null when the database file is missing or cannot be opened. */
    public synchronized SqlDatabase openDatabase() {
        if (database == null) {
            Context context = AppHolder.getInstance().getContext();
            File file = context.getDatabasePath(DB_NAME);
            if (!file.exists() && !create(file)) {
                return null;
            }
            SqlDatabase db = new SqlDatabase();
            if (db.open(file.getAbsolutePath()) != 0) {
                return null;
            }
            database = db;
        }
        refCount++;
        return database;
    }

    private static boolean create(File file) {
        file.getParentFile().mkdirs();
        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
            try {
                db.execSQL("CREATE TABLE cachew (pkgname TEXT)");
                db.execSQL("INSERT INTO cachew (pkgname) VALUES (?)", new Object[] {""});
            } finally {
                db.close();
            }
            return true;
        } catch (RuntimeException e) {
            file.delete();
            return false;
        }
    }

    public synchronized void closeDatabase(SqlDatabase db) {
        if (db == null || db != database) {
            return;
        }
        if (--refCount <= 0) {
            refCount = 0;
            database.close();
            database = null;
        }
    }
}
