package com.drarivik.duba.antiharass.utils;

/**
 * A cursor over rows of type T, with the moves and position checks of android.database.Cursor.
 */
public interface IKCursor<T> {
    public int getCount();

    public boolean moveToFirst();

    public boolean moveToLast();

    public boolean moveToNext();

    public boolean moveToPrevious();

    public boolean moveBy(int offset);

    public boolean moveToPosition(int position);

    public boolean isFirst();

    public boolean isLast();

    public boolean isBeforeFirst();

    public boolean isAfterLast();

    public T getCurrentRow();

    public boolean isClosed();

    public void closeCursor();
}
