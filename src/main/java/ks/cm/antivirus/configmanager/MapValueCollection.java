/*
 * Presents the values of an IndexedMap, column 1, as a live Collection. Lookups use indexOfValue,
 * any removal deletes the whole entry, and iteration walks column 1 with ColumnIterator. Adds are
 * unsupported, and equals and hashCode are left to Object.
 */
package ks.cm.antivirus.configmanager;

import java.util.Collection;
import java.util.Iterator;

final class MapValueCollection implements Collection
{
	final IndexedMap map;

	MapValueCollection (IndexedMap map)
	{
		this.map = map;
	}

	@Override
	public boolean add(Object o) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean addAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Clears the map.
	 */
	@Override
	public void clear()
	{
		this.map.clear();
	}

	@Override
	public boolean contains(Object o)
	{
		return 0 <= this.map.indexOfValue(o);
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

	/**
	 * @return an Iterator of the contained values ( not keys )
	 */
	@Override
	public Iterator iterator()
	{
		return new ColumnIterator(this.map, 1);
	}

	@Override
	public boolean remove(Object o)
	{
		boolean rc;
		// When a value occurs under several keys, only the entry at the index returned by
		// indexOfValue is removed.
		int idx = this.map.indexOfValue(o);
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
	public boolean removeAll(Collection c)
	{
		int s;
		int i;
		Object o;
		boolean rc = false;
		// After removeAt(i), both i and s step back, so slot i is checked again and the bound
		// matches the smaller map. Example: values a,b,c with c holding a and b; a is removed and
		// i returns to 0, then b is removed, and the loop ends with only c left.
		for (s = this.map.size(), i = 0; i < s; i++)
		{
			o = this.map.get(i, 1);
			if (c.contains(o))
			{
				this.map.removeAt(i);
				i--;
				s--;
				rc = true;
			}
		}
		return rc;
	}

	@Override
	public boolean retainAll(Collection c)
	{
		int s;
		int i;
		Object o;
		boolean rc = false;
		// Uses the same walk as removeAll with the test inverted, so entries whose value is not in
		// c are removed.
		for (s = this.map.size(), i = 0; i < s; i++)
		{
			o = this.map.get(i, 1);
			if (!c.contains(o))
			{
				this.map.removeAt(i);
				i--;
				s--;
				rc = true;
			}
		}
		return rc;
	}

	/**
	 * @return how many values we have
	 */
	@Override
	public int size()
	{
		return this.map.size();
	}

	/**
	 * @return an array of values contained in this collection
	 */
	@Override
	public Object[] toArray()
	{
		return this.map.toArray(1);
	}

	/**
	 * @return an array of values contained in this collection
	 */
	@Override
	public Object[] toArray(Object a[])
	{
		return this.map.toArray(a, 1);
	}
}
