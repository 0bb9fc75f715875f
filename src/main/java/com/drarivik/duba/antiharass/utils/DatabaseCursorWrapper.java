/*
 * Adapts an Android Cursor to the IKCursor interface. Every navigation and position query goes
 * straight to the wrapped cursor, and getCurrentRow asks the IKCursorAdapt to turn the cursor's
 * current row into a T. Rows should be read only after a successful move, since the adapter reads
 * the cursor wherever it stands.
 */
package com.drarivik.duba.antiharass.utils;

import android.database.Cursor;

/**
 * Wraps a Cursor object and provide IKCursor interface
 */
public class DatabaseCursorWrapper<T> implements IKCursor<T> {
    protected Cursor cursor = null;
    protected IKCursorAdapt<T> rowAdapter = null;

    /**
     * Neither argument is checked; a null cursor makes every method except closeCursor throw a
     * NullPointerException.
     */
    public DatabaseCursorWrapper(Cursor cursor, IKCursorAdapt<T> adapter) {
        super();
        this.cursor = cursor;
        this.rowAdapter = adapter;
    }

    @Override
    public int getCount() {
        return this.cursor.getCount();
    }

    @Override
    public boolean moveToFirst() {
        return this.cursor.moveToFirst();
    }

    @Override
    public boolean moveToLast() {
        return this.cursor.moveToLast();
    }

    @Override
    public boolean moveToNext() {
        return this.cursor.moveToNext();
    }

    @Override
    public boolean moveToPrevious() {
        return this.cursor.moveToPrevious();
    }

    @Override
    public boolean moveBy(int offset) {
        // Relative move through Cursor.move: from position 2, an offset of -1 lands on 1.
        return this.cursor.move(offset);
    }

    @Override
    public boolean moveToPosition(int position) {
        return this.cursor.moveToPosition(position);
    }

    @Override
    public boolean isAfterLast() {
        return this.cursor.isAfterLast();
    }

    @Override
    public boolean isBeforeFirst() {
        return this.cursor.isBeforeFirst();
    }

    @Override
    public boolean isFirst() {
        return this.cursor.isFirst();
    }

    @Override
    public boolean isLast() {
        return this.cursor.isLast();
    }

    @Override
    public T getCurrentRow() {
        return rowAdapter.adaptRow(this.cursor);
    }

    @Override
    public boolean isClosed() {
        return this.cursor.isClosed();
    }

    @Override
    public void closeCursor() {
        // A second call, or a null cursor, is skipped, so closing more than once does no harm.
        if (cursor != null && !cursor.isClosed()) {
            this.cursor.close();
        }
    }
}
