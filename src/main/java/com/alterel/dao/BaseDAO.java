/*
 * Turns cursor rows into typed lists: subclasses supply findByCursor for a single row, and
 * findListByCursor walks the cursor from its first row.
 */
package com.alterel.dao;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDAO<T> extends BaseDAONull {

    public BaseDAO(Context c, String strDBName) {
        super(c, strDBName);
    }

    protected List<T> findListByCursor(Cursor cursor) {
        return findListByCursor(cursor, cursor.getCount());
    }

    /**
     * Stops after count rows or at the end, and skips rows mapped to null though they still count;
     * with count 3 over five rows, only the first three are read. The cursor is left open for the
     * caller.
     */
    protected List<T> findListByCursor(Cursor cursor, int count) {
        List<T> list = new ArrayList<T>();
        cursor.moveToFirst();
        int i = 0;
        while (!cursor.isAfterLast() && i < count) {
            i++;
            T t= findByCursor(cursor);
            if (t != null) {
                list.add(t);
            }
            cursor.moveToNext();
        }
        return list;
    }

    protected abstract List<T> findAll(String tableName, String orderBy, String... projection);

    protected abstract T findByCursor(Cursor c);
}
