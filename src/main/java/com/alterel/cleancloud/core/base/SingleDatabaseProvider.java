/*
 * Exposes one MySQLiteDB to URI routing. Inserts use replace, and each operation fetches the
 * database anew through getDatabase.
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SingleDatabaseProvider extends UriDatabaseProvider {

    private MySQLiteDB database;

    public SingleDatabaseProvider(Context context, MySQLiteDB database)
    {
        super(context);
        super.setReplaceOnInsert(true);
        this.database = database;        
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return database.getDatabase();
    }

}
