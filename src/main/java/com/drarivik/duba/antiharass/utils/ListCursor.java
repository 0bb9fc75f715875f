/*
 * Presents a List as an IKCursor by keeping one position index over it. Every move method goes
 * through moveToPosition, which clamps the index and reports whether it landed on a real element.
 * getCurrentRow then reads the list at that index.
 */
package com.drarivik.duba.antiharass.utils;

import java.util.List;

/**
 * wrap a list of objects as an IKCursor object
 */
public class ListCursor<T> implements IKCursor<T> {
    private List<T> items;
    /**
     * -1 means before the first item, and getCount() means after the last.
     */
    private int position;

    public ListCursor(List<T> items) {
        this.items = items;
        this.position = -1;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override
    public boolean moveToLast() {
        return moveToPosition(getCount() - 1);
    }

    @Override
    public boolean moveToNext() {
        return moveToPosition(this.position + 1);
    }

    @Override
    public boolean moveToPrevious() {
        return moveToPosition(this.position - 1);
    }

    @Override
    public boolean moveBy(int offset) {
        return moveToPosition(this.position + offset);
    }

    @Override
    public boolean moveToPosition(int pos) {
        boolean moved = false;
        // On an empty list no move changes the position, and each returns false.
        if (getCount() != 0) {
            // Targets out of range are clamped: with 3 items, moveToPosition(5) sets position 3,
            // so isAfterLast is true and the call returns false.
            if (pos >= getCount()) {
                position = getCount();
            } else if (pos < 0) {
                position = -1;
            } else {
                position = pos;
                moved = true;
            }
        }
        return moved;
    }

    @Override
    public boolean isAfterLast() {
        return (this.position == getCount());
    }

    @Override
    public boolean isBeforeFirst() {
        return (this.position == -1);
    }

    @Override
    public boolean isFirst() {
        return (this.position == 0);
    }

    @Override
    public boolean isLast() {
        return (this.position == (getCount() - 1));
    }

    @Override
    public T getCurrentRow() {
        // Throws IndexOutOfBoundsException when the position is -1 or getCount(), so check a
        // move's result first.
        return items.get(this.position);
    }

    @Override
    public boolean isClosed() {
        return true;
    }

    @Override
    public void closeCursor() {
    }
}
