/*
 * LinkedHashMap whose three-argument constructor can keep access order; the copy constructor gives
 * an insertion-ordered map holding the same entries.
 */
package com.alterel.bitmapcache;

import java.util.LinkedHashMap;

class LruMap extends LinkedHashMap {

	private static final long serialVersionUID = 1173791871939464793L;

	public LruMap(int initialCapacity, float loadFactor, boolean accessOrder) {
		super(initialCapacity, loadFactor, accessOrder);
	}


	public LruMap(LruMap oldMap) {
		super(oldMap);
	}
}
