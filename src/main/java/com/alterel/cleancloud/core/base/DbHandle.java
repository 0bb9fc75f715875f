/*
 * Plain holder pairing an SQLiteDatabase with an IMyDBRefOpenHelper in two public fields.
 */
package com.alterel.cleancloud.core.base;

import android.database.sqlite.SQLiteDatabase;

public class DbHandle {

	public SQLiteDatabase database;
	public IMyDBRefOpenHelper openHelper;

}
