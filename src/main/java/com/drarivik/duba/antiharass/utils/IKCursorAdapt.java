/*
 * Builds one T from the row at a Cursor's current position.
 */
package com.drarivik.duba.antiharass.utils;

import android.database.Cursor;

public interface IKCursorAdapt<T> {
    public T adaptRow(Cursor cur);
}
