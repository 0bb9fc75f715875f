/*
 * Database helper for the statistics database, holding the residual_rep table of MD5 hashes and
 * their types. A shared holder keeps the helpers: initialize sets it up with the application
 * context, and getInstance returns the helper for a database name. The table has a unique index on
 * querymd5, so each hash is stored at most once.
 */
package com.alterel.cleancloud;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.cleancloud.core.base.DatabaseHelperBase;
import com.alterel.cleancloud.core.base.SQLiteOpenHelperHolder;

public class StatisticsDatabase
	extends DatabaseHelperBase
{
	static final int DB_VERSION = 1;

	static SQLiteOpenHelperHolder<StatisticsDatabase> HELPER = new SQLiteOpenHelperHolder<StatisticsDatabase>(StatisticsDatabase.class);

	public StatisticsDatabase( Context context , String dbName )
	{
		super( context , dbName , DB_VERSION );
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Creates the table with "if not exists", so running it on an existing database does
		// nothing, and then hands over to the base class's onTablesCreated.
		db.execSQL("CREATE TABLE if not exists residual_rep (_id  INTEGER PRIMARY KEY AUTOINCREMENT, querymd5 CHAR(32), type INTEGER DEFAULT 0 );");
		onTablesCreated(db);
	}

	@Override
	protected void createIndexes( SQLiteDatabase db )
	{
		// This unique index is what makes ResidualRepository's "replace into" overwrite an
		// existing hash instead of adding a second row.
		db.execSQL("CREATE UNIQUE INDEX if not exists queryindex on residual_rep(querymd5);");
	}

	public static boolean initialize(Context context)
	{
		// Uses the application context, not the caller's context, when setting up the shared
		// holder.
		return HELPER.initialize(context.getApplicationContext());
	}

	public static StatisticsDatabase getInstance(String dbName)
	{
		return HELPER.getHelper(dbName);
	}
}
