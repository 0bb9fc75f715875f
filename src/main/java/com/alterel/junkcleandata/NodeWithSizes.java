/*
 * Pairs a JunkFileItem node with an array of sizes; the constructor stores both references as
 * given.
 */
package com.alterel.junkcleandata;

class NodeWithSizes {

	public com.drarivik.junk.model.JunkFileItem node;
	public long[] sizes;
	public NodeWithSizes(com.drarivik.junk.model.JunkFileItem node, long[] sizes) {
		super();
		this.node = node;
		this.sizes = sizes;
	}
}
