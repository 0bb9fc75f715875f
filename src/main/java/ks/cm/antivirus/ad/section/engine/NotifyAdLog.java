package ks.cm.antivirus.ad.section.engine;

import android.content.ContentValues;

/**
 * Record that is only ever written to notify_ad_log. Rows are removed per package through the
 * notify_package column.
 */
public class NotifyAdLog {
	public String notifyPackage = null;
	public String notifyTitle = null;
	public String notifyContent = null;
	public long notifyTime = 0;
	
	/**
     * Fill the ContentValues object with value in the member variables.
     *
     * @param values The ContentValues object to be filled in.
     */
    final void fillValues(final ContentValues values) {
        values.clear();
        
        values.put("notify_package", notifyPackage);
        values.put("notify_title", notifyTitle);
        values.put("notify_content", notifyContent);
        values.put("notify_time", notifyTime);
    }
}
