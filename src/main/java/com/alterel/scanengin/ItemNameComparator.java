/*
 * Orders ScanCategory objects by name, ignoring case, so "apps" sorts before "Cache".
 */
package com.alterel.scanengin;

import java.util.Comparator;

class ItemNameComparator implements Comparator {

    final PathScanTask owner;

	ItemNameComparator(PathScanTask scanTask) {
		owner=scanTask;
	}

	@Override
	public int compare(Object obj0, Object obj1) {
		return compareByName((ScanCategory)obj0, (ScanCategory)obj1);
    }

    public int compareByName(ScanCategory category0, ScanCategory category1) {
			return category0.name.compareToIgnoreCase(category1.name);
    }
}
