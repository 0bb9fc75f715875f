package com.alterel.cleancloud.core.base;

import android.database.sqlite.SQLiteDatabase;

/**
 * A cloud database reached through a shared open helper that the subclass supplies by name.
 * Handles carry the helper they came from; a disabled database gives none.
 */
public abstract class CloudDatabase extends MySQLiteDB {

    private boolean enabled = true;
    private IMyDBRefOpenHelper held;

    protected CloudDatabase() {
        super();
    }

    public abstract IMyDBRefOpenHelper openHelper(String name);

    public abstract String getDbName();

    public abstract String getDbPath();

    public abstract String getDbFolder();

    public abstract String getDbBasePath();

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String getName() {
        return getDbName();
    }

    @Override
    public String getFilePath() {
        return getDbPath();
    }

    /** The database, held open until closeDatabase. */
    @Override
    public synchronized SQLiteDatabase getDatabase() {
        if (!enabled) {
            return null;
        }
        if (held == null) {
            IMyDBRefOpenHelper helper = openHelper(getDbName());
            if (helper == null) {
                return null;
            }
            SQLiteDatabase db = helper.acquireDatabase();
            if (db == null) {
                return null;
            }
            held = helper;
            return db;
        }
        // The helper is already held once; this look-up leaves the count as it was.
        SQLiteDatabase db = held.acquireDatabase();
        held.releaseDatabase();
        return db;
    }

    public synchronized DbHandle acquireDatabase() {
        if (!enabled) {
            return null;
        }
        IMyDBRefOpenHelper helper = openHelper(getDbName());
        if (helper == null) {
            return null;
        }
        SQLiteDatabase db = helper.acquireDatabase();
        if (db == null) {
            return null;
        }
        DbHandle handle = new DbHandle();
        handle.database = db;
        handle.openHelper = helper;
        return handle;
    }

    public void releaseDatabase(DbHandle handle) {
        if (handle != null && handle.openHelper != null && handle.database != null) {
            handle.database = null;
            handle.openHelper.releaseDatabase();
        }
    }

    /** Gives back the database getDatabase held. */
    public synchronized void closeDatabase() {
        if (held != null) {
            held.releaseDatabase();
            held = null;
        }
    }
}
