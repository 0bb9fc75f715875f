package ks.cm.antivirus.configmanager;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks one column (0 keys, 1 values) of an IndexedMap; remove() takes the last returned entry out
 * of the map.
 */
final class ColumnIterator implements Iterator {
    final IndexedMap map;
    final int column;
    int size;
    int index;
    boolean canRemove = false;

    ColumnIterator(IndexedMap map, int column) {
        this.map = map;
        this.column = column;
        this.size = map.size();
    }

    @Override
    public boolean hasNext() {
        return index < size;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object result = map.get(index, column);
        index++;
        canRemove = true;
        return result;
    }

    @Override
    public void remove() {
        if (!canRemove) {
            throw new IllegalStateException();
        }
        index--;
        size--;
        canRemove = false;
        map.removeAt(index);
    }
}
