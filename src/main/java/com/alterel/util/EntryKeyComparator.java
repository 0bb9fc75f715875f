/*
 * Orders map entries by their integer key, ascending, so SqlCursor can lay bind arguments out by
 * position. compare casts its raw objects and delegates to compareByKey.
 */
package com.alterel.util;

import java.util.Comparator;
import java.util.Map;

class EntryKeyComparator implements Comparator {
	final SqlCursor owner;

	EntryKeyComparator(SqlCursor c) {
		owner = c;
	}

	public int compare(Object entry1, Object entry2) {
		return compareByKey((Map.Entry<Integer, String>) entry1,
				(Map.Entry<Integer, String>) entry2);
	}

	public int compareByKey(Map.Entry<Integer, String> entry1,
			Map.Entry<Integer, String> entry2) {
		return entry1.getKey().intValue()
				- entry2.getKey().intValue();
	}
}
