package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alterel.func.process.ProcessModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared access for the white-list tables that hold one ProcessModel per row
 * (id, title, process_name, checked).
 */
public abstract class ProcessModelBaseDAO extends BaseDAO<ProcessModel> {

    protected final String mTableName;

    public ProcessModelBaseDAO(Context c, String tableName) {
        super(c, tableName);
        mTableName = tableName;
    }

    public abstract boolean addProcess(ProcessModel processModel);

    public abstract ContentValues buildContentValues(ProcessModel processModel);

    /** Whether a row for this process name is stored. */
    public boolean queryExists(String processName) {
        WrapperDatabase db = getDatabase();
        if (db == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = db.query(mTableName, new String[] { "id" }, "process_name=?",
                    new String[] { "" + processName }, null, null, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            reportDBException(e);
            return false;
        } finally {
            closeCursor(cursor);
        }
    }

    /** Whether the row for this process name has a non-zero checked column. */
    public boolean isChecked(String processName) {
        WrapperDatabase db = getDatabase();
        if (db == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = db.query(mTableName, new String[] { "checked" }, "process_name=?",
                    new String[] { "" + processName }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0) != 0;
            }
            return false;
        } catch (Exception e) {
            reportDBException(e);
            return false;
        } finally {
            closeCursor(cursor);
        }
    }

    /** Deletes the rows of this process name; true when one or more went. */
    public boolean deleteProcess(String processName) {
        WrapperDatabase db = getDatabase();
        if (db == null) {
            return false;
        }
        try {
            return db.delete(mTableName, "process_name=?", new String[] { "" + processName }) > 0;
        } catch (Exception e) {
            reportDBException(e);
            return false;
        }
    }

    public int getDataCount() {
        WrapperDatabase db = getDatabase();
        if (db == null) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = db.query(mTableName, new String[] { "id" }, null, null, null, null, null);
            return cursor != null ? cursor.getCount() : 0;
        } catch (Exception e) {
            reportDBException(e);
            return 0;
        } finally {
            closeCursor(cursor);
        }
    }

    /** Every row, newest first. */
    public List<ProcessModel> getAllData() {
        return findAll(mTableName, "id DESC", "id", "title", "process_name", "checked");
    }

    @Override
    protected List<ProcessModel> findAll(String tableName, String orderBy, String... projection) {
        List<ProcessModel> list = new ArrayList<ProcessModel>();
        WrapperDatabase db = getDatabase();
        if (db == null) {
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = db.query(tableName, projection, null, null, null, null, orderBy);
            if (cursor != null) {
                list = findListByCursor(cursor);
            }
        } catch (Exception e) {
            reportDBException(e);
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
