/*
 * Holds one notify_pop_log row, keyed by source package and notification id, with a pop counter;
 * fromCursor reads a row and fillValues writes one.
 */
package ks.cm.antivirus.ad.section.engine;

import android.content.ContentValues;
import android.database.Cursor;

public class NotifyPopLog {
	public String fromPkg = null;
	public int notifyId = 0;
	/**
	 * Starts at 1, so a newly inserted log records its first pop; AdRuleDao.incrementPopCount
	 * later raises it up to 10000.
	 */
	int popCount = 1;
	private String notifyContent = null;
	
	static NotifyPopLog fromCursor(Cursor cursor) {
		NotifyPopLog notifyPopLog = new NotifyPopLog();
		notifyPopLog.notifyId = cursor.getInt(cursor.getColumnIndex("notify_id"));
		notifyPopLog.fromPkg = cursor.getString(cursor.getColumnIndex("from_pkg"));
		notifyPopLog.notifyContent = cursor.getString(cursor.getColumnIndex("notify_content"));
		notifyPopLog.popCount = cursor.getInt(cursor.getColumnIndex("pop_count"));
		return notifyPopLog;
	}
	
	/**
     * Fill the ContentValues object with value in the member variables.
     *
     * @param values The ContentValues object to be filled in.
     */
    final void fillValues(final ContentValues values) {
        // Clearing first leaves only these four columns in reused values.
        values.clear();
        
        values.put("notify_id", notifyId);
        values.put("from_pkg", fromPkg);
        values.put("notify_content", notifyContent);
        values.put("pop_count", popCount);
    }
}
