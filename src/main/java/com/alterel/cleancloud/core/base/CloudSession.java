package com.alterel.cleancloud.core.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.cleancloud.CloudCallbackAdapter;

import java.io.File;

/**
 * Access to one of the cloud's data databases (shipped with the app and updated from the cloud),
 * by name in the app's database folder. Handles are shared; the database stays open while any is
 * out. A database whose file does not exist gives no handle.
 */
public class CloudSession {

    private final Context context;
    private final CloudCallbackAdapter config;
    private final String dbName;
    private SQLiteDatabase database;
    private int refCount = 0;
    private boolean enabled = true;

    private final IMyDBRefOpenHelper helper = new IMyDBRefOpenHelper() {
        @Override
        public SQLiteDatabase acquireDatabase() {
            return openDatabase();
        }

        @Override
        public void releaseDatabase() {
            releaseRef();
        }
    };

    public CloudSession(Context context, CloudCallbackAdapter config, String dbName) {
        this.context = context;
        this.config = config;
        this.dbName = dbName;
    }

    public String getDbName() {
        return dbName;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private synchronized SQLiteDatabase openDatabase() {
        if (!enabled || context == null || dbName == null) {
            return null;
        }
        if (database == null || !database.isOpen()) {
            File file = context.getDatabasePath(dbName);
            if (file == null || !file.exists()) {
                return null;
            }
            try {
                database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
            } catch (RuntimeException e) {
                database = null;
                return null;
            }
        }
        refCount++;
        return database;
    }

    private synchronized void releaseRef() {
        if (refCount > 0 && --refCount == 0 && database != null) {
            database.close();
            database = null;
        }
    }

    /** A handle on the database, or null when it is missing or cannot be opened. */
    public DbHandle acquireDatabase() {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return null;
        }
        DbHandle handle = new DbHandle();
        handle.database = db;
        handle.openHelper = helper;
        return handle;
    }

    public DbHandle getDbHandle() {
        return acquireDatabase();
    }

    public void releaseDatabase(DbHandle handle) {
        if (handle != null && handle.database != null) {
            handle.database = null;
            releaseRef();
        }
    }

    public void releaseDbHandle(DbHandle handle) {
        releaseDatabase(handle);
    }

    /** Closes the database whatever handles are still out. */
    public synchronized void closeDatabase() {
        if (database != null) {
            database.close();
            database = null;
        }
        refCount = 0;
    }

    public void close() {
        closeDatabase();
    }
}
