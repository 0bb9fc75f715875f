/*
 * Exposes the tables of a MelraLinExtDbHelper database as a content provider, taking the table
 * name from each URI's last path segment. buildUri makes such URIs, and every operation passes the
 * caller's selection and values to that table unchanged. Inserts replace conflicting rows from API
 * level 8 on, and no change notifications are sent.
 */
package ks.cm.antivirus.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;

import ks.cm.antivirus.ad.section.cloud.store.MelraLinExtDbHelper;

public class MelraLinExtInfoProvider extends ContentProvider{
	/** Content Provider API 相关信息 **/
	private static final String CONTENT_URI_BASE = "content://ks.cm.antivirus.adcloudext";
    private MelraLinExtDbHelper dbHelper = null;

	@Override
	public boolean onCreate() {
		dbHelper = new MelraLinExtDbHelper(this.getContext());
		return true;
	}

	/**
	 * Get a Content Provider URI of the table.
	 * 
	 * @param sTableName
	 *            Table name.
	 * @return Content Provider URI.
	 */
	public static Uri buildUri(final String sTableName) {
		return Uri.parse(CONTENT_URI_BASE + "/" + sTableName);
	}
	
	private String getTableName(final Uri uri){
		return uri.getLastPathSegment();
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();        
        return db.query(getTableName(uri), projection, selection, selectionArgs, null,
                null, sortOrder);
	}

	@Override
	public String getType(final Uri arg0) {
		return null;
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName = getTableName(uri);
		// The URI is returned whether or not a row was written.
		if (null != db){
			// Below API level 8, insertWithOnConflict is unavailable, so a plain insert is used
			// and a conflicting row is not replaced.
			if (Build.VERSION.SDK_INT >= 8) {
				db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}else {
				db.insert(tableName, null, values);
			}	
		}
		return uri;
	}

	@Override
	public int delete(final Uri uri, final String where, final String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String tableName = getTableName(uri);
		return db.delete(tableName, where, selectionArgs);
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String where, final String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String tableName = getTableName(uri);
		return db.update(tableName, values, where, selectionArgs);
	}
}
