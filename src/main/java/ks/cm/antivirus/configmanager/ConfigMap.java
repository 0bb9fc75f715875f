package ks.cm.antivirus.configmanager;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * A Map kept in two arrays, sorted by key hash, for the small maps of the config code: less memory
 * than a HashMap at the cost of a binary search per lookup. Keys may be null. Not synchronized.
 */
public class ConfigMap<K, V> implements Map<K, V> {
    private static final int BASE_SIZE = 4;

    private int[] hashes;
    /** Key of entry i at 2i, its value at 2i+1. */
    private Object[] array;
    private int size;
    private IndexedMap<K, V> collections;

    public ConfigMap() {
        this(0);
    }

    public ConfigMap(int capacity) {
        hashes = new int[Math.max(capacity, 0)];
        array = new Object[Math.max(capacity, 0) << 1];
        size = 0;
    }

    public ConfigMap(Map<? extends K, ? extends V> map) {
        this(map == null ? 0 : map.size());
        if (map != null) {
            putAll(map);
        }
    }

    private int indexOf(Object key, int hash) {
        if (size == 0) {
            return ~0;
        }
        int index = Arrays.binarySearch(hashes, 0, size, hash);
        if (index < 0) {
            return index;
        }
        if (ObjectUtils.equalObjects(key, array[index << 1])) {
            return index;
        }
        int end;
        for (end = index + 1; end < size && hashes[end] == hash; end++) {
            if (ObjectUtils.equalObjects(key, array[end << 1])) {
                return end;
            }
        }
        for (int i = index - 1; i >= 0 && hashes[i] == hash; i--) {
            if (ObjectUtils.equalObjects(key, array[i << 1])) {
                return i;
            }
        }
        return ~end;
    }

    public int indexOfKey(Object key) {
        return indexOf(key, key == null ? 0 : key.hashCode());
    }

    int indexOfValue(Object value) {
        for (int i = 0; i < size; i++) {
            if (ObjectUtils.equalObjects(value, array[(i << 1) + 1])) {
                return i;
            }
        }
        return -1;
    }

    private void grow(int minimum) {
        if (hashes.length >= minimum) {
            return;
        }
        int n = Math.max(minimum, hashes.length < BASE_SIZE ? BASE_SIZE : hashes.length + (hashes.length >> 1));
        hashes = Arrays.copyOf(hashes, n);
        array = Arrays.copyOf(array, n << 1);
    }

    public void ensureCapacity(int minimumCapacity) {
        grow(minimumCapacity);
    }

    @SuppressWarnings("unchecked")
    public K keyAt(int index) {
        return (K) array[index << 1];
    }

    @SuppressWarnings("unchecked")
    public V valueAt(int index) {
        return (V) array[(index << 1) + 1];
    }

    @SuppressWarnings("unchecked")
    public V setValueAt(int index, V value) {
        int i = (index << 1) + 1;
        V old = (V) array[i];
        array[i] = value;
        return old;
    }

    @SuppressWarnings("unchecked")
    public V removeAt(int index) {
        V old = (V) array[(index << 1) + 1];
        int moved = size - index - 1;
        if (moved > 0) {
            System.arraycopy(hashes, index + 1, hashes, index, moved);
            System.arraycopy(array, (index + 1) << 1, array, index << 1, moved << 1);
        }
        size--;
        array[size << 1] = null;
        array[(size << 1) + 1] = null;
        return old;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean isEmpty() {
        return size == 0;
    }

    @Override
    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    @Override
    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public V get(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? (V) array[(index << 1) + 1] : null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public V put(K key, V value) {
        int hash = key == null ? 0 : key.hashCode();
        int index = indexOf(key, hash);
        if (index >= 0) {
            int i = (index << 1) + 1;
            V old = (V) array[i];
            array[i] = value;
            return old;
        }
        index = ~index;
        grow(size + 1);
        if (index < size) {
            System.arraycopy(hashes, index, hashes, index + 1, size - index);
            System.arraycopy(array, index << 1, array, (index + 1) << 1, (size - index) << 1);
        }
        hashes[index] = hash;
        array[index << 1] = key;
        array[(index << 1) + 1] = value;
        size++;
        return null;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        grow(size + map.size());
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public V remove(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    @Override
    public void clear() {
        Arrays.fill(array, 0, size << 1, null);
        size = 0;
    }

    private IndexedMap<K, V> getCollection() {
        if (collections == null) {
            collections = new IndexedMap<K, V>() {
                @Override
                int size() {
                    return size;
                }

                @Override
                Object get(int index, int column) {
                    return array[(index << 1) + column];
                }

                @Override
                int indexOfKey(Object key) {
                    return ConfigMap.this.indexOfKey(key);
                }

                @Override
                int indexOfValue(Object value) {
                    return ConfigMap.this.indexOfValue(value);
                }

                @Override
                Map<K, V> keySetView() {
                    return ConfigMap.this;
                }

                @Override
                void put(K key, V value) {
                    ConfigMap.this.put(key, value);
                }

                @Override
                V setAt(int index, V value) {
                    return setValueAt(index, value);
                }

                @Override
                void removeAt(int index) {
                    ConfigMap.this.removeAt(index);
                }

                @Override
                void clear() {
                    ConfigMap.this.clear();
                }
            };
        }
        return collections;
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return getCollection().getEntrySet();
    }

    @Override
    public Set<K> keySet() {
        return getCollection().getKeySet();
    }

    @Override
    public Collection<V> values() {
        return getCollection().getValues();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Map)) {
            return false;
        }
        Map<?, ?> map = (Map<?, ?>) object;
        if (size() != map.size()) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            Object key = array[i << 1];
            Object mine = array[(i << 1) + 1];
            Object theirs = map.get(key);
            if (mine == null ? (theirs != null || !map.containsKey(key)) : !mine.equals(theirs)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        for (int i = 0; i < size; i++) {
            Object key = array[i << 1];
            Object value = array[(i << 1) + 1];
            result += (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
        }
        return result;
    }

    @Override
    public String toString() {
        if (size == 0) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder(size * 28);
        sb.append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            Object key = array[i << 1];
            Object value = array[(i << 1) + 1];
            sb.append(key == this ? "(this Map)" : key).append('=').append(value == this ? "(this Map)" : value);
        }
        sb.append('}');
        return sb.toString();
    }
}
