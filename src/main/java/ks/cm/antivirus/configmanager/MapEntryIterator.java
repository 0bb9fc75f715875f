package ks.cm.antivirus.configmanager;

import java.util.Iterator;
import java.util.Map;

/**
 * The iterator is itself the Map.Entry that next() returns. Its key and value are read from the
 * map at the current index, so a returned entry follows the iteration and cannot be kept.
 */
final class MapEntryIterator implements Iterator, Map.Entry
{

	@Override
	public Object next() { return nextEntry(); }

	final IndexedMap map;
	boolean valid;
	int end;
	int index;

	MapEntryIterator(IndexedMap map)
	{
		this.map = map;
		this.valid = false;
		// end is the last index at creation and only changes through remove(). Entries added to
		// the map later are not reached.
		this.end = map.size() - 1;
		this.index = -1;
	}

	@Override
	public boolean hasNext()
	{
		return this.index < this.end;
	}

	public Map.Entry nextEntry()
	{
		this.index++;
		this.valid = true;
		return this;
	}

	@Override
	public void remove()
	{
		if (!this.valid)
		{
			throw new IllegalStateException();
		}
		this.map.removeAt(this.index);
		// index and end step back with the removal so the walk over the remaining entries keeps
		// its place.
		this.index --;
		this.end --;
		// A second remove(), or any entry access, throws until next() is called again.
		this.valid = false;
	}

	@Override
	public Object getKey()
	{
		// The getters throw before the first next() and after remove().
		if (!this.valid) throw new IllegalStateException("This container does "
				+ "not support retaining Map.Entry objects");
		return this.map.get(this.index, 0);
	}

	@Override
	public Object getValue()
	{
		if (!this.valid) throw new IllegalStateException("This container does "
				+ "not support retaining Map.Entry objects");
		return this.map.get(this.index, 1);
	}

	@Override
	public Object setValue(Object value)
	{
		if (!this.valid) throw new IllegalStateException("This container does "
				+ "not support retaining Map.Entry objects");
		// Writes the value of the current slot in the map.
		return this.map.setAt(this.index, value);
	}

	/**
	 * Compares the specified object with this entry for equality.
	 * Returns <tt>true</tt> if the given object is also a map entry and
	 * the two entries represent the same mapping
	 */
	public final boolean equals(Object o)
	{
		if (!this.valid) throw new IllegalStateException("This container does "
				+ "not support retaining Map.Entry objects");
		boolean eq = false;
		if (o instanceof Map.Entry)
		{
			Map.Entry entry = (Map.Entry)o;
			Object k1 = entry.getKey();
			Object k2 = this.map.get(this.index, 0);
			if (k1 == k2 || (k1 != null && k1.equals(k2)))
			{
				Object v1 = entry.getValue();
				Object v2 = this.map.get(this.index, 1);
				eq = v1 == v2 || (v1 != null && v1.equals(v2));
			}
		}
		return eq;
	}

	/**
	 * Returns the hash code value for this map entry.  The hash code
	 * of a map entry <tt>e</tt> is defined to be: <pre>
	 *	(e.getKey()==null   ? 0 : e.getKey().hashCode()) ^
	 *	(e.getValue()==null ? 0 : e.getValue().hashCode())</pre>
	 * This ensures that <tt>e1.equals(e2)</tt> implies that
	 * <tt>e1.hashCode()==e2.hashCode()</tt> for any two Entries
	 * <tt>e1</tt> and <tt>e2</tt>, as required by the general contract
	 * of <tt>Object.hashCode</tt>
	 *
	 */

	public final int hashCode()
	{
		if (!this.valid) throw new IllegalStateException("This container does "
				+ "not support retaining Map.Entry objects");
		Object k = this.map.get(this.index, 0);
		Object v = this.map.get(this.index, 1);
		int keyHash = (k == null ? 0 : k.hashCode());
		int valueHash = (v == null ? 0 : v.hashCode());
		return keyHash ^ valueHash;
	}

	public final String toString()
	{
		return getKey() + "=" + getValue();
	}
}
