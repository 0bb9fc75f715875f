package ks.cm.antivirus.ad.section.engine;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One adware_data row per package. fromCursor and fillValues use the same three column names.
 */
public class AdData {
	String pkgName = null;
	public long adFlow = 0;
	public int notifyPop = 0;
	
	static AdData fromCursor(Cursor cursor) {
		AdData adData = new AdData();
		adData.pkgName = cursor.getString(cursor.getColumnIndex("pkgname"));
		adData.adFlow = cursor.getLong(cursor.getColumnIndex("adflow"));
		adData.notifyPop = cursor.getInt(cursor.getColumnIndex("notifypop"));
		return adData;
	}
	
	/**
     * Fill the ContentValues object with value in the member variables.
     *
     * @param values The ContentValues object to be filled in.
     */
    final void fillValues(final ContentValues values) {
        // Clearing first means a reused ContentValues carries no stale keys into the insert.
        values.clear();
        
        values.put("pkgname", pkgName);
        values.put("adflow", adFlow);
        values.put("notifypop", notifyPop);
    }
}
