package com.alterel.func.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens diskcache.db, the per-package size cache that DiskCache reads through the provider:
 * appinfos (one row per package) and cloudmsg_count (a counter per cloud message).
 */
class CacheDatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "diskcache.db";
	private static final int DATABASE_VERSION = 19;

	private static CacheDatabaseHelper sInstance;

	static synchronized CacheDatabaseHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new CacheDatabaseHelper(context.getApplicationContext());
		}
		return sInstance;
	}

	private CacheDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + DiskCache.TBL_APPINFOS + "("
				+ "pn TEXT PRIMARY KEY,"
				+ "app_size INTEGER DEFAULT 0,"
				+ "app_data_size INTEGER DEFAULT 0,"
				+ "app_data_cache INTEGER DEFAULT 0,"
				+ "external_android_data_size INTEGER DEFAULT 0,"
				+ "remain_file_size INTEGER DEFAULT 0,"
				+ "unused_last INTEGER DEFAULT 0,"
				+ "recommended_uninstall_status INTEGER DEFAULT 0,"
				+ "first_checkout_time INTEGER DEFAULT 0,"
				+ "mtime INTEGER DEFAULT 0,"
				+ "dirty INTEGER DEFAULT 0"
				+ ")");
		db.execSQL("CREATE TABLE IF NOT EXISTS cloudmsg_count("
				+ "cloudmsg_index TEXT PRIMARY KEY,"
				+ "count INTEGER DEFAULT 0"
				+ ")");
	}

	/** The tables are a cache: an older schema is dropped and built again. */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + DiskCache.TBL_APPINFOS);
		db.execSQL("DROP TABLE IF EXISTS cloudmsg_count");
		onCreate(db);
	}
}
