/*
 * Presents the keys of an IndexedMap, column 0, as a live Set. Lookups use indexOfKey, a removal
 * deletes the whole entry at that index, and iteration walks column 0 with ColumnIterator. Adding
 * keys is unsupported, and bulk checks and removals go through IndexedMap's static helpers on
 * keySetView().
 */
package ks.cm.antivirus.configmanager;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

final class MapKeySet implements Set
{
	final IndexedMap map;

	MapKeySet (IndexedMap map)
	{
		this.map = map;
	}

	@Override
	public boolean add(Object s)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean addAll(Collection col)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void clear()
	{
		this.map.clear();
	}

	@Override
	public boolean contains(Object o)
	{
		return 0 <= this.map.indexOfKey(o);
	}

	@Override
	public boolean containsAll(Collection col)
	{
		return IndexedMap.containsAllIn(this.map.keySetView(), col);
	}

	@Override
	public boolean isEmpty()
	{
		return 0 == this.map.size();
	}

	@Override
	public Iterator iterator()
	{
		return new ColumnIterator(this.map, 0);
	}

	@Override
	public boolean remove(Object o)
	{
		boolean rc;

		// Removing a key also removes its value; the method returns false when the key is absent.
		int idx = this.map.indexOfKey(o);
		if (0 <= idx)
		{
			this.map.removeAt(idx);
			rc = true;
		}
		else
		{
			rc = false;
		}
		return rc;
	}

	@Override
	public boolean removeAll(Collection c) {
		return IndexedMap.removeAllFrom(this.map.keySetView(), c);
	}

	@Override
	public boolean retainAll(Collection c) {
		return IndexedMap.retainAllFrom(this.map.keySetView(), c);
	}

	@Override
	public int size() {
		return this.map.size();
	}

	@Override
	public Object[] toArray()
	{
		return this.map.toArray(0);
	}

	@Override
	public Object[] toArray(Object[] a)
	{
		return this.map.toArray(a, 0);
	}

	@Override
	public boolean equals(Object o)
	{
		return IndexedMap.mapEquals(this, o);
	}

	@Override
	public int hashCode()
	{
		int hash = 0;
		// Adds up the key hashes, with null counting as 0, so the result does not depend on entry
		// order.
		for (int idx = this.map.size() - 1; 0 <= idx; idx --)
		{
			Object o = this.map.get(idx, 0);
			int kh = null == o ? 0 : o.hashCode();
			hash += kh;
		}
		return hash;
	}
}
