/*
 * Linearly scans for the first item whose package name equals the argument, returning null if none
 * matches. Every item must be a PackageStatInfo, or the cast throws.
 */
package com.alterel.ui.app;

import com.alterel.ui.app.market.data.PackageStatInfo;

import java.util.Iterator;

public class PackageStatList extends ObjectList {
    public PackageStatList() {
    }

	public PackageStatInfo findByPackageName(String packageName) {
		Iterator iter = items.iterator();

		while (iter.hasNext()) {
			PackageStatInfo item = (PackageStatInfo) iter.next();
			if (packageName.equals(item.getPackageName())) {
				return item;
			}
		}
		return null;
	}
}
