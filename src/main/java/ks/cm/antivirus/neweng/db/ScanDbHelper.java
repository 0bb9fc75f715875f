/*
 * Opens the SQLite database that holds one scan record per package, keyed by package name, and
 * creates its single table on first use. ScanDbManager builds every query from these column
 * constants, so renaming one changes both the schema and every read and write. getWritableDatabase
 * adds a recovery path: a database that fails to open is deleted and created again, which wipes
 * all stored records before onCreate rebuilds the empty table.
 */
package ks.cm.antivirus.neweng.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class ScanDbHelper extends SQLiteOpenHelper {
	final static String TABLE_NAME = "scan_data";
	final static String COL_SIGN_MD5 = "signMd5";
	final static String COL_APP_NAME = "appName";
	final static String COL_PKG_NAME = "pkgName";
	final static String COL_APK_PATH = "apkPath";
	final static String COL_AD_LAST_TIME = "adlastTime";
	final static String COL_PRI_LAST_TIME = "prilastTime";
	final static String COL_JALDANO_LAST_TIME = "antiylastTime";
	final static String COL_CLOUD_SCAN_TIME = "cloudScanTime";
	final static String COL_CLOUD_CODE = "cloudCode";
	final static String COL_LOCAL_CODE = "localCode";
	final static String COL_BATTERY_CODE = "battery_code";
	final static String COL_CLOUD_EXT_STR = "cloudExtStr";
	final static String COL_LOCAL_EXT_STR = "localExtStr";
	final static String COL_DETAIL_TIME = "detail_time";
	final static String COL_VIRUS_NAME = "virusName";
	final static String COL_VIRUS_TYPE = "virusType";
	final static String COL_AD_VER = "adVer";
	final static String COL_JALDANO_VER = "jaldanoVer";
	final static String COL_WHITE = "white";
	final static String COL_LAST_SCAN_INSTALL_TIME = "last_scan_install_Time";

	private static final int VERSION = 1;

	private static final String DB_NAME = "scan_data.db";
	/**
	 * Kept only so a failed open can delete the database by name.
	 */
	private Context context;
	/**
	 * Holds the last handle obtained; when a later open attempt fails, this earlier value is what
	 * gets returned.
	 */
	private SQLiteDatabase writableDb;

	ScanDbHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.context = context;
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		// Locking on the helper keeps two threads from deleting and reopening the database at the
		// same time.
		synchronized (this) {
			try {
				writableDb = super.getWritableDatabase();
			} catch (SQLException ex) {
				// a broken database file is dropped and created again
				try {
					// Deleting discards every stored record; the retry then runs onCreate on an
					// empty database.
					context.deleteDatabase(DB_NAME);
					writableDb = super.getWritableDatabase();
				} catch (SQLException ex2) {
					// silent
				} catch (Exception ex3) {
					// silent
				}

			} catch (Exception ex) {
				// silent
			}
			// Null when both attempts failed and no handle was ever opened; ScanDbManager checks
			// for null and tries again on its next call.
			return writableDb;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * IF NOT EXISTS lets this run against a database that already has the table without throwing.
	 */
	private void createTable(SQLiteDatabase db) {
		final StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
				.append("(");
		// Package name is the primary key, so a second insert for the same package fails; that is
		// why writes delete the old row first.
		sb.append(COL_PKG_NAME).append(" TEXT ").append(" PRIMARY KEY,");
		sb.append(COL_SIGN_MD5).append(" TEXT,");
		sb.append(COL_APP_NAME).append(" TEXT,");
		sb.append(COL_APK_PATH).append(" TEXT,");
		sb.append(COL_AD_LAST_TIME).append(" INTEGER,");
		sb.append(COL_PRI_LAST_TIME).append(" INTEGER,");
		sb.append(COL_JALDANO_LAST_TIME).append(" INTEGER,");
		sb.append(COL_CLOUD_SCAN_TIME).append(" INTEGER,");
		sb.append(COL_CLOUD_CODE).append(" TEXT,");
		sb.append(COL_LOCAL_CODE).append(" TEXT,");
		sb.append(COL_BATTERY_CODE).append(" TEXT,");
		sb.append(COL_CLOUD_EXT_STR).append(" TEXT,");
		sb.append(COL_LOCAL_EXT_STR).append(" TEXT,");
		sb.append(COL_DETAIL_TIME).append(" INTEGER,");
		sb.append(COL_VIRUS_NAME).append(" TEXT,");
		sb.append(COL_VIRUS_TYPE).append(" INTEGER,");
		sb.append(COL_AD_VER).append(" INTEGER,");
		sb.append(COL_JALDANO_VER).append(" INTEGER,");
		sb.append(COL_WHITE).append(" INTEGER,");
		sb.append(COL_LAST_SCAN_INSTALL_TIME).append(" INTEGER");
		sb.append(")");
		db.execSQL(sb.toString());
	}
}
