package com.alterel.cleancloud.core.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the cloud's own databases: subclasses create their tables in onCreate and then call
 * onTablesCreated, which adds their indexes. On an upgrade the tables are dropped and built again,
 * since every table only caches cloud answers.
 */
public abstract class DatabaseHelperBase extends SQLiteOpenHelper implements IMyDBRefOpenHelper {

    private int refCount = 0;
    private SQLiteDatabase shared;

    public DatabaseHelperBase(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /** Indexes of the tables: those of createIndex by default. */
    protected void createIndexes(SQLiteDatabase db) {
        createIndex(db);
    }

    /** The index of a single-table database; none by default. */
    protected void createIndex(SQLiteDatabase db) {
    }

    protected void onTablesCreated(SQLiteDatabase db) {
        createIndexes(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        android.database.Cursor c = db.rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'",
                null);
        java.util.List<String> tables = new java.util.ArrayList<String>();
        try {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        for (String table : tables) {
            db.execSQL("DROP TABLE IF EXISTS \"" + table.replace("\"", "\"\"") + "\"");
        }
        onCreate(db);
    }

    @Override
    public synchronized SQLiteDatabase acquireDatabase() {
        if (shared == null || !shared.isOpen()) {
            shared = getWritableDatabase();
        }
        refCount++;
        return shared;
    }

    @Override
    public synchronized void releaseDatabase() {
        if (refCount > 0 && --refCount == 0) {
            close();
            shared = null;
        }
    }

    /** Counts one more user of a database obtained from this helper. */
    public synchronized void acquire() {
        refCount++;
    }

    /** One user less; the last one closes the database. */
    public synchronized void release() {
        if (refCount > 0 && --refCount == 0) {
            close();
            shared = null;
        }
    }

    /** Closes the database whatever users remain. */
    public synchronized void shutdown() {
        refCount = 0;
        close();
        shared = null;
    }
}
