package com.alterel.cleancloud.core.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.cleancloud.CloudCallbackAdapter;

import java.io.File;

/**
 * One cache database file of the cloud queries, in the app's database folder. Users open it
 * through handles; the file stays open while any handle is out. clear closes and deletes it.
 */
public class MySQLiteDB {

    protected Context context;
    protected CloudCallbackAdapter callback;
    private String name;
    private SQLiteDatabase database;
    private int refCount = 0;

    /** For subclasses that name and place their database themselves. */
    protected MySQLiteDB() {
    }

    public MySQLiteDB(Context context, CloudCallbackAdapter callback, String name) {
        this.context = context;
        this.callback = callback;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        File file = context == null ? null : context.getDatabasePath(name);
        return file == null ? null : file.getAbsolutePath();
    }

    /** The database, opened (and created) on first use; null when it cannot be opened. */
    public synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            String path = getFilePath();
            if (path == null) {
                return null;
            }
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try {
                database = SQLiteDatabase.openOrCreateDatabase(file, null);
            } catch (RuntimeException e) {
                database = null;
            }
        }
        return database;
    }

    /** A handle on the database, or null when it cannot be opened. */
    public synchronized DbHandle open() {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return null;
        }
        refCount++;
        DbHandle handle = new DbHandle();
        handle.database = db;
        return handle;
    }

    public synchronized void close(DbHandle handle) {
        if (handle == null || handle.database == null) {
            return;
        }
        if (refCount > 0 && --refCount == 0 && database != null) {
            database.close();
            database = null;
        }
        handle.database = null;
    }

    /** Closes the database and deletes its file. */
    public synchronized void clear() {
        if (database != null) {
            database.close();
            database = null;
        }
        refCount = 0;
        String path = getFilePath();
        if (path != null) {
            SQLiteDatabase.deleteDatabase(new File(path));
        }
    }
}
