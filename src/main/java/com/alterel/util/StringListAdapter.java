/*
 * An IKStringList that passes each read, write and truncate through to a StringStore. After
 * release the reference is null, so every later call throws NullPointerException.
 */
package com.alterel.util;

import com.alterel.util.PathOperFunc.IKStringList;

import java.util.Iterator;

class StringListAdapter implements IKStringList {
	protected StringStore source;

	public StringListAdapter(StringStore stringSource) {
		if (stringSource == null) {
			throw new NullPointerException();
		}
		source = stringSource;
	}

	@Override
	public Iterator<String> iterator() {
		if (source == null) {
			throw new NullPointerException();
		}
		return new StringListAdapterIterator(this, source);
	}

	@Override
	public int size() {
		if (source == null) {
			throw new NullPointerException();
		}
		return source.size();
	}

	@Override
	public String get(int index) {
		if (source == null) {
			throw new NullPointerException();
		}
		return source.get(index);
	}

	@Override
	public void set(int index, String value) {
		if (source == null) {
			throw new NullPointerException();
		}
		source.set(index, value);
	}

	@Override
	public void truncate(int cutAt) {
		if (source == null) {
			throw new NullPointerException();
		}
		source.truncate(cutAt);
	}

	@Override
	public void release() {
		// The field is cleared before the store is released, so a second release finds null and
		// releases nothing again.
		StringStore store = source;
		source = null;
		if (store != null) {
			store.release();
		}
	}
}
