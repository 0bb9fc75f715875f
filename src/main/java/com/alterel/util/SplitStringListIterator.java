/*
 * Walks a ListBase by position from 0 up to its current size, reading firstList and then
 * secondList. Size is re-read on each hasNext, and remove is unsupported.
 */
package com.alterel.util;

import java.util.Iterator;

class SplitStringListIterator implements Iterator {

	final ListBase source;
	private int position;

	SplitStringListIterator(ListBase l) {
		this.source = l;
		position = 0;
	}

	public boolean hasNext() {
		return (position < source.size());
	}

	public String nextString() {
		return source.get(position++);
	}

	public Object next() {
		return nextString();
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
}
