package ks.cm.antivirus.configmanager;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The index-based access that the key, value and entry views of an array map need. Column 0 of
 * an index is its key, column 1 its value.
 */
abstract class IndexedMap<K, V> {
    private MapEntrySet entrySet;
    private MapKeySet keySet;
    private MapValueCollection values;

    abstract int size();

    abstract Object get(int index, int column);

    abstract int indexOfKey(Object key);

    abstract int indexOfValue(Object value);

    abstract Map<K, V> keySetView();

    abstract void put(K key, V value);

    abstract V setAt(int index, V value);

    abstract void removeAt(int index);

    abstract void clear();

    static <T> boolean containsAllIn(Map<T, ?> map, Collection<?> collection) {
        Iterator<?> it = collection.iterator();
        while (it.hasNext()) {
            if (!map.containsKey(it.next())) {
                return false;
            }
        }
        return true;
    }

    static <T> boolean removeAllFrom(Map<T, ?> map, Collection<?> collection) {
        int oldSize = map.size();
        Iterator<?> it = collection.iterator();
        while (it.hasNext()) {
            map.remove(it.next());
        }
        return oldSize != map.size();
    }

    static <T> boolean retainAllFrom(Map<T, ?> map, Collection<?> collection) {
        int oldSize = map.size();
        Iterator<T> it = map.keySet().iterator();
        while (it.hasNext()) {
            if (!collection.contains(it.next())) {
                it.remove();
            }
        }
        return oldSize != map.size();
    }

    static <T> boolean mapEquals(Set<T> set, Object object) {
        if (set == object) {
            return true;
        }
        if (!(object instanceof Set)) {
            return false;
        }
        Set<?> other = (Set<?>) object;
        try {
            return set.size() == other.size() && set.containsAll(other);
        } catch (NullPointerException e) {
            return false;
        } catch (ClassCastException e) {
            return false;
        }
    }

    Object[] toArray(int column) {
        int n = size();
        Object[] result = new Object[n];
        for (int i = 0; i < n; i++) {
            result[i] = get(i, column);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    <T> T[] toArray(T[] array, int column) {
        int n = size();
        if (array.length < n) {
            array = (T[]) java.lang.reflect.Array.newInstance(array.getClass().getComponentType(), n);
        }
        for (int i = 0; i < n; i++) {
            array[i] = (T) get(i, column);
        }
        if (array.length > n) {
            array[n] = null;
        }
        return array;
    }

    @SuppressWarnings("unchecked")
    Set<Map.Entry<K, V>> getEntrySet() {
        if (entrySet == null) {
            entrySet = new MapEntrySet(this);
        }
        return entrySet;
    }

    @SuppressWarnings("unchecked")
    Set<K> getKeySet() {
        if (keySet == null) {
            keySet = new MapKeySet(this);
        }
        return keySet;
    }

    @SuppressWarnings("unchecked")
    Collection<V> getValues() {
        if (values == null) {
            values = new MapValueCollection(this);
        }
        return values;
    }
}
