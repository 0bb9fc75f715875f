/*
 * Pairs a JunkItem with an array of sizes; the constructor stores both references as given.
 */
package com.alterel.junkcleandata;

import com.drarivik.junk.model.JunkItem;

class ItemWithSizes {
	public JunkItem item;
	public long[] sizes;

	public ItemWithSizes(JunkItem item, long[] sizes) {
		super();
		this.item = item;
		this.sizes = sizes;
	}
}
