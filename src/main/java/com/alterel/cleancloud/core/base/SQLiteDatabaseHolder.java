/*
 * Shares one SQLiteDatabase per name across callers with a reference count. Each successful
 * acquire adds a reference and each release removes one; when the count reaches zero, the database
 * and the given open helper are closed. A database is obtained either writable through an open
 * helper or read-only straight from its file, and all state changes happen under the instance
 * lock.
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteDatabaseHolder {
	private final Context context;
	private final String name;

	/**
	 * Set only by openDatabase, so closeDatabase closes the database itself only when it was
	 * opened directly.
	 */
	private boolean opened = false;
	private SQLiteDatabase database = null;
	private int refCount = 0;

	public SQLiteDatabaseHolder(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public Context getContext() {
		return this.context;
	}

	public String getName() {
		return this.name;
	}

	public SQLiteDatabase getDatabase() {
		return this.database;
	}

	// acquire the database through SQLiteOpenHelper.getWritableDatabase
	public SQLiteDatabase acquireWritable(SQLiteOpenHelper openHelper) {
		SQLiteDatabase db = null;
		synchronized (this) {
			if (database != null) {
				db = database;
				if (!db.isOpen()) {
					db = openHelper.getWritableDatabase();
				}
			} else {
				db = openHelper.getWritableDatabase();
				if (db != null) {
					this.database = db;
				}
			}
			if (db != null) {
				++this.refCount;
			}
		}
		return db;
	}

	// open the database file directly, without the open helper
	public SQLiteDatabase acquireDirect(SQLiteOpenHelper openHelper) {
		SQLiteDatabase db = null;
		synchronized (this) {
			if (database != null) {
				db = database;
				if (!db.isOpen()) {
					db = openDatabase();
					if (db != null) {
						this.database = db;
					}
				}
			} else {
				db = openDatabase();
				if (db != null) {
					this.database = db;
				}
			}
			if (db != null) {
				++this.refCount;
			}
		}
		return db;
	}

	public void closeDatabase() {
		synchronized (this) {
			if (opened) {
				if (database != null) {
					database.close();
					database = null;
				}
				opened = false;
			}
		}
	}

	public void dispose(SQLiteOpenHelper openHelper) {
		release(openHelper);
	}

	public void release(SQLiteOpenHelper openHelper) {
		synchronized (this) {
			// Nothing happens without a database, so releases after the close cannot push the
			// count below zero.
			if (database != null && --refCount == 0) {
				closeDatabase();
				openHelper.close();
				database = null;
			}
		}
	}

	public void retain(SQLiteOpenHelper openHelper) {
		synchronized (this) {
			if (database != null) {
				++this.refCount;
			}
		}
	}

	private SQLiteDatabase openDatabase() {
		String dbFilePath = context.getDatabasePath(name).getPath();
		SQLiteDatabase db = null;
		try {
			// Opened read-only with localized collators off. On a SQLiteException the stack trace
			// is printed and null is returned, so the acquire adds no reference.
			db = SQLiteDatabase.openDatabase(dbFilePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
			if (db != null) {
				opened = true;
			}

		} catch(SQLiteException e) {
			e.printStackTrace();
		}

		return db;		
	}

}
