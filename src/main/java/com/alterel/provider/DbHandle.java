package com.alterel.provider;

import android.database.sqlite.SQLiteDatabase;

/**
 * The database behind one provider uri, and whether changes made through it are announced to
 * the uri's observers.
 */
class DbHandle {
	final DatebaseProvider provider;
	final SQLiteDatabase database;
	final boolean notifyChanges;

	DbHandle(DatebaseProvider provider, SQLiteDatabase database, boolean notifyChanges) {
		this.provider = provider;
		this.database = database;
		this.notifyChanges = notifyChanges;
	}
}
