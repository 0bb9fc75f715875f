/*
 * Converts one cloud rule between a database row and insert values, keyed by package name.
 */
package ks.cm.antivirus.ad.section.deny;

import android.content.ContentValues;
import android.database.Cursor;

public class CloudRule {
	public String packageName;
	
	/**
	 * Reads only the cloudrule_pkgname column of the cursor's current row.
	 */
	public static CloudRule fromCursor(Cursor cursor) {
		CloudRule ret = new CloudRule();
		ret.packageName = cursor.getString(cursor.getColumnIndex("cloudrule_pkgname"));
		return ret;
	}
	
	/**
	 * Clears the supplied values first, then stamps cloudrule_time with the current time. Each
	 * call therefore records the moment of conversion.
	 */
	public void toContentValues(ContentValues out){
		out.clear();
		long time = System.currentTimeMillis();
		out.put("cloudrule_pkgname",packageName);
		out.put("cloudrule_time",time);
	}

}
