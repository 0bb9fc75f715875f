/*
 * Reads the store on every step: hasNext asks the store for its size each time, so a truncate
 * during iteration ends it early. The store is captured at creation, so release on the owner does
 * not clear the iterator's reference.
 */
package com.alterel.util;

import java.util.Iterator;

/** 字符串列表迭代器 */
class StringListAdapterIterator implements Iterator<String> {
	final StringListAdapter owner;
	final StringStore source;
	private int index;

	StringListAdapterIterator(StringListAdapter owner,
			StringStore stringSource) {
		this.owner = owner;
		this.source = stringSource;
		this.index = 0;
	}

	@Override
	public String next() {
		return nextString();
	}

	@Override
	public boolean hasNext() {
		return index < source.size();
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	public String nextString() {
		return source.get(index++);
	}
}
