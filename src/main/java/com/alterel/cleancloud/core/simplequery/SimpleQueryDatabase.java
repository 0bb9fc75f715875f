/*
 * SQLite helper for the cache table. onCreate makes a table named by QueryConfig.getCacheName()
 * with pkg, value and time columns, plus a version table. createIndex adds a unique index on pkg,
 * so each package has at most one row. Instances are shared per database name through the static
 * holder, which initialize gives the application context.
 */
package com.alterel.cleancloud.core.simplequery;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.cleancloud.core.base.DatabaseHelperBase;
import com.alterel.cleancloud.core.base.SQLiteOpenHelperHolder;

public class SimpleQueryDatabase extends DatabaseHelperBase
{

    public static final String COLUMN_PKG = "pkg";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_VALUE = "value";
    static final int DB_VERSION = 1;
    static SQLiteOpenHelperHolder<SimpleQueryDatabase> holder = new SQLiteOpenHelperHolder<>(SimpleQueryDatabase.class);

    public SimpleQueryDatabase(Context context, String name)
    {
        super(context, name, DB_VERSION);
    }

    public static SimpleQueryDatabase getInstance(String name)
    {
        return holder.getHelper(name);
    }

    public static boolean initialize(Context context)
    {
        return holder.initialize(context.getApplicationContext());
    }

    @Override
    protected void createIndex(SQLiteDatabase database)
    {
        // The unique index on pkg rejects a second row for the same package.
        database.execSQL((new StringBuilder()).append("CREATE UNIQUE INDEX if not exists simpleQueryIndex on ").append(QueryConfig.getCacheName()).append("(").append("pkg").append(");").toString());
    }

    @Override
    public void onCreate(SQLiteDatabase database)
    {
        // time defaults to 0, which the manager's expiry check treats as fresh.
        database.execSQL((new StringBuilder()).append("CREATE TABLE if not exists ").append(QueryConfig.getCacheName()).append(" (").append("_id ").append(" INTEGER PRIMARY KEY AUTOINCREMENT").append(", ").append("pkg").append(" TEXT, ").append("value").append(" TEXT, ").append("time").append(" LONG DEFAULT (0)").append(");").toString());
        database.execSQL("CREATE TABLE if not exists version (major INTEGER PRIMARY KEY, minor INTEGER, build INTEGER, subcnt INTEGER )");
        // The base class's creation hook runs only after both tables exist.
        onTablesCreated(database);
    }
}
