package com.alterel.cleancloud.core.base;

import android.database.sqlite.SQLiteDatabase;

/**
 * An open helper whose database is shared: each acquire is matched by one release, and the last
 * release closes it.
 */
public interface IMyDBRefOpenHelper {

    SQLiteDatabase acquireDatabase();

    void releaseDatabase();
}
