/*
 * Presents the key/value pairs of an IndexedMap as a live Set of Map.Entry that reads and writes
 * through the map, with keys in column 0 and values in column 1. Iteration uses MapEntryIterator,
 * which returns itself as the entry, so an entry is only meaningful until the next step. Entries
 * can be added only through addAll. Removal works through clear or the iterator, while the other
 * removal methods throw.
 */
package ks.cm.antivirus.configmanager;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class MapEntrySet implements Set
{
	final IndexedMap map;

	MapEntrySet (IndexedMap map)
	{
		this.map = map;
	}

	@Override
	public boolean add(Object o) {
		return addEntry((Map.Entry) o);
	}

	public boolean addEntry(Map.Entry entry)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean addAll(Collection col)
	{
		// Returns true only when the map grew, so an entry that replaces the value of an existing
		// key reports false even though the map changed.
		int size = map.size();
		for (Iterator it = col.iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry) it.next();
			this.map.put(entry.getKey(), entry.getValue());
		}
		return size != map.size();

	}

	@Override
	public void clear()
	{
		map.clear();
	}

	@Override
	public boolean contains(Object o)
	{
		boolean contains = false;
		if (o instanceof Map.Entry)
		{
			Map.Entry entry = (Map.Entry) o;
			// The key is found first, then the stored value is compared with equalObjects, so a
			// null value matches a null value.
			int index = this.map.indexOfKey(entry.getKey());
			contains = 0 <= index;
			if (contains)
			{
				contains = ObjectUtils.equalObjects(this.map.get(index, 1), entry.getValue());
			}
		}
		return contains;
	}

	@Override
	public boolean containsAll(Collection col)
	{
		for (Iterator it = col.iterator(); it.hasNext();)
		{
			if (!this.contains(it.next()))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean isEmpty()
	{
		return this.map.size() == 0;
	}

	@Override
	public Iterator iterator() {
		return new MapEntryIterator(this.map);
	}

	@Override
	public boolean remove(Object o) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean removeAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean retainAll(Collection c)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public int size()
	{
		return this.map.size();
	}

	@Override
	public Object[] toArray()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Object[] toArray(Object[] a)
	{
		throw new UnsupportedOperationException();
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
		// Sums key hash XOR value hash over all entries, with null counting as 0; each entry uses
		// the same formula as MapEntryIterator.hashCode.
		for (int idx = this.map.size() - 1; 0 <= idx; idx --)
		{
			Object o = this.map.get(idx, 0);
			Object v = this.map.get(idx, 1);
			int kh = null == o ? 0 : o.hashCode();
			int vh = null == v ? 0 : v.hashCode();
			hash += kh ^ vh;
		}
		return hash;
	}
}
