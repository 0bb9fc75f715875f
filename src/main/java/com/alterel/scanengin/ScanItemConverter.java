/*
 * Converts a junk item into a ReportItem for statistics, or returns null for a null item.
 */
package com.alterel.scanengin;

import com.alterel.cleancloud.ReportItem;
import com.drarivik.junk.model.JunkItem;

public class ScanItemConverter {

	public static boolean isEnabled() {
		return true;
	}

	public static ReportItem buildScanItem(
			JunkItem item, byte kind, boolean checked) {
		ReportItem scanItem = null;
		if (item != null) {
			scanItem = new ReportItem();
			scanItem.kind = kind;
			scanItem.id = item.getItemId();
			scanItem.status = (byte) item.getScanType();
			scanItem.checked = checked;

			scanItem.size = (int) item.getItemSize();
			long count = item.getSize();
			// Counts above Integer.MAX_VALUE become negative remainders; for example, 2147483650
			// gives -(2147483650 % 2147483647) = -3.
			scanItem.count = (int) ((count > Integer.MAX_VALUE) ? 0 - (count % Integer.MAX_VALUE)
					: count);
		}

		return scanItem;
	}
}
