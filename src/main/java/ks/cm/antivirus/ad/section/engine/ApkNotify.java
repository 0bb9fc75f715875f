/*
 * Holds one apk_notify row, a package, a notification id and three counters, read by fromCursor
 * and written by fillValues.
 */
package ks.cm.antivirus.ad.section.engine;

import android.content.ContentValues;
import android.database.Cursor;

public class ApkNotify {
	/**
	 * Read from the cursor but never written by fillValues, so it never goes into inserted or
	 * updated values.
	 */
	private int primaryId;
	public String packName = null;
	public int notifyId = 0;
	public int notifyCount = 0;
	public int stackCount = 0;
	public int blockCount = 0;
	

	
	static ApkNotify fromCursor(Cursor cursor) {
		ApkNotify apkNotify = new ApkNotify();
		apkNotify.primaryId = cursor.getInt(cursor.getColumnIndex("primary_id"));
		apkNotify.packName = cursor.getString(cursor.getColumnIndex("packname"));
		apkNotify.notifyId = cursor.getInt(cursor.getColumnIndex("notify_id"));
		apkNotify.notifyCount = cursor.getInt(cursor.getColumnIndex("nofity_count"));
		apkNotify.stackCount = cursor.getInt(cursor.getColumnIndex("stack_count"));
		apkNotify.blockCount = cursor.getInt(cursor.getColumnIndex("block_count"));
		return apkNotify;
	}
	
	/**
     * Fill the ContentValues object with value in the member variables.
     *
     * @param values The ContentValues object to be filled in.
     */
    final void fillValues(final ContentValues values) {
        // Clearing first drops earlier entries, leaving only these five columns.
        values.clear();
        
        values.put("packname", packName);
        values.put("notify_id", notifyId);
        values.put("nofity_count", notifyCount);
        values.put("stack_count", stackCount);
        values.put("block_count", blockCount);
    }
	
}
