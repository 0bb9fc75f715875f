/*
 * Persists a whitelist of residual-file entries in a SQLite table holding a title, a process name
 * and a checked value, building on the shared process-model DAO base. Process names that contain a
 * slash are lowercased by getNameString before every insert, existence check, checked lookup and
 * delete, so path-like names match regardless of case while plain names keep their case. Rows read
 * back are turned into ProcessModel objects by findByCursor.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alterel.func.process.ProcessModel;

public class ResidualFileWhiteListDAO extends ProcessModelBaseDAO
{
	private static final String TABLE_NAME = "ResidualFileWhiteList";

	public ResidualFileWhiteListDAO(Context context)
	{
		super(context, TABLE_NAME);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		createResidualFileWhiteListTable(db);
	}

	/**
	 * CREATE TABLE IF NOT EXISTS makes this safe to run more than once, which lets onUpdate call
	 * it again; an upgrade therefore leaves an existing table and its rows as they are.
	 */
	public void createResidualFileWhiteListTable(SQLiteDatabase db) {
		StringBuffer creation = new StringBuffer();
		creation.append( "CREATE TABLE IF NOT EXISTS ")
				.append(TABLE_NAME)
				.append( "(")
				.append( "id INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("title TEXT,")
				.append("process_name TEXT,")
				.append("checked INTEGER")
				.append(")" );

		db.execSQL(creation.toString());
	}

	@Override
	public void onUpdate(
			SQLiteDatabase db,
			int oldVersion,
			int newVersion)
	{
		createResidualFileWhiteListTable(db);
	}

	@Override
	public boolean addProcess(ProcessModel model)
	{
		if (model == null) {
			return false;
		}

		WrapperDatabase db = getDatabase();
		if (db == null) {
			return false;
		}

		boolean isOk = false;

		Cursor cursor = null;
		try {
			// Looks for a row with the same normalized name first; if one exists the call reports
			// success without inserting, so a repeated add does not create a second row.
			cursor = db.query(
					TABLE_NAME,
					new String[] { "id", "process_name", "title", "checked" },
					( "process_name=?" ),
					new String[] { "" + getNameString( model.getPkgName() ) },
					null,
					null,
					"id DESC" );

			if ( cursor != null && cursor.getCount()  != 0  ) {
				isOk = true;
			} else {
				// insert returns -1 on failure, which is the only insert outcome reported as
				// false.
				long ret =  db.insert(TABLE_NAME, null, buildContentValues(model));
				if (  -1  != ret   ) {
					isOk = true;
				} else {
					isOk = false;
				}
			}
		} catch (Exception e) {
			isOk = false;
			reportDBException(e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				}
				catch (Exception e) { e.printStackTrace(); }
				catch (Error e) { e.printStackTrace(); }
			}
		}
		return isOk;
	}

	@Override
	public boolean queryExists(String processName)
	{
		return super.queryExists(getNameString( processName )) ;
	}

	@Override
	public ContentValues buildContentValues(ProcessModel model) {
		ContentValues values = new ContentValues();
		values.put("process_name", getNameString(model.getPkgName()));
		values.put("title", model.getTitle());
		values.put("checked", Long.valueOf(model.getId()));
		return values;
	}

	@Override
	public boolean isChecked(String processName) {
		return super.isChecked( getNameString(processName) );
	}

	@Override
	public boolean deleteProcess(String processName) {
		return super.deleteProcess(  getNameString(processName) );
	}

	@Override
	protected ProcessModel findByCursor(Cursor cursor)
	{
		ProcessModel pm = null;

		// The cursor is read at whatever row it is already on; a column absent from the projection
		// gives index -1 and is skipped.
		if (cursor !=null && cursor.getCount() > 0) {
			pm = new ProcessModel();
			int index;
			index = cursor.getColumnIndex("id");
			if ( index > -1 ) pm.setId(cursor.getInt(index));

			index = cursor.getColumnIndex("process_name");
			if ( index > -1 ) pm.setPkgName(cursor.getString(index));

			index = cursor.getColumnIndex("title");
			if ( index > -1 ) pm.setTitle(cursor.getString(index));

			index = cursor.getColumnIndex("checked");
			if ( index > -1 ) pm.setId(cursor.getLong(index));

			pm.type = 1000;
		}

		return pm;
	}

	/**
	 * Example: "/SDCard/Tmp" becomes "/sdcard/tmp", while "Com.App" and null or empty names are
	 * returned unchanged.
	 */
	protected String getNameString(String name ) {
		if ( !TextUtils.isEmpty(name) && name.contains( "/" ) ) {
			return name.toLowerCase();
		}
		return name;
	}

}
