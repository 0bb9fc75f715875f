/*
 * Links a CachedBitmap to one holder at a level; a null target marks an unbound reference.
 */
package com.alterel.bitmapcache;

class BitmapRef {
	final CachedBitmap owner;
	public int level = -1;
	public Object target = null;

	public BitmapRef(CachedBitmap owner, int level, Object target) {
		this.owner = owner;
		this.level = level;
		this.target = target;
	}
}
