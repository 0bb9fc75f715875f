/*
 * An IKStringList backed directly by a String array stored without copying, so set writes into the
 * array the caller passed in. After release, every method throws NullPointerException.
 */
package com.alterel.util;

import com.alterel.util.PathOperFunc.IKStringList;

import java.util.Iterator;

/** 字符串列表基类 */
class StringArrayList implements IKStringList {
	protected String[] items;

	public StringArrayList(String[] array) {
		if (array == null) {
			throw new NullPointerException();
		}
		items = array;
	}

	@Override
	public Iterator<String> iterator() {
		if (items == null) {
			throw new NullPointerException();
		}
		return new StringArrayIterator(this, items);
	}

	@Override
	public int size() {
		if (items == null) {
			throw new NullPointerException();
		}
		return items.length;
	}

	@Override
	public String get(int index) {
		if (items == null) {
			throw new NullPointerException();
		}
		return items[index];
	}

	@Override
	public void set(int index, String value) {
		if (items == null) {
			throw new NullPointerException();
		}
		items[index] = value;
	}

	@Override
	public void truncate(int cutAt) {
		if (items == null) {
			throw new NullPointerException();
		}
		// Truncation only shrinks: a cutAt at or above the length leaves the array as it is.
		if (items.length > cutAt) {
			items = PathOperFunc.copyOf(items, cutAt);
		}
	}

	@Override
	public void release() {
		items = null;
	}
}
