/*
 * Walks the array given at creation, not the owner's current field, so a later truncate or release
 * on the owner leaves this iterator reading the old array. remove is unsupported.
 */
package com.alterel.util;

import java.util.Iterator;

/** 字符串列表迭代器 */
class StringArrayIterator implements Iterator<String> {
	final StringArrayList owner;
	final String[] items;
	private int index;

	StringArrayIterator(StringArrayList owner,
			String[] array) {
		this.owner = owner;
		this.items = array;
		this.index = 0;
	}

	@Override
	public String next() {
		return nextString();
	}

	@Override
	public boolean hasNext() {
		return index < items.length;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	public String nextString() {
		return items[index++];
	}
}
