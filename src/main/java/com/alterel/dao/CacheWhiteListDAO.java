/*
 * Keeps the cache whitelist as rows of package name, title and an integer flag in the shared
 * database. addProcess queries the table by package name through the content-URI wrapper and
 * inserts a row built by buildContentValues only when none matches, so a repeated call for a
 * stored package adds no row. findByCursor maps a row back to a ProcessModel.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.func.process.ProcessModel;

/**
 * @Description: 缓存白名单
 */

public class CacheWhiteListDAO extends ProcessModelBaseDAO{
    private static final String TABLE_NAME = "CacheWhiteList";

    public CacheWhiteListDAO(Context c) {
        super(c, TABLE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createCacheWhiteListTable(db);
    }

    public void createCacheWhiteListTable(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE").append(" IF NOT EXISTS ").append(TABLE_NAME)
                .append("(")
                .append("id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("title TEXT,")
                .append("process_name TEXT,")
                .append("checked INTEGER")
                .append(")");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Reruns the IF NOT EXISTS create, so when this runs a missing table is added and existing
        // rows are kept.
        createCacheWhiteListTable(db);
    }

    @Override
    public boolean addProcess(ProcessModel processModel) {
        boolean isSuccess = false;

        // A null model returns false with no database access; a null wrapper also ends in false.
        if (processModel == null) {
            return isSuccess;
        }

        WrapperDatabase db = getDatabase();
        if (db != null) {
            Cursor cursor = null;
            try {
                // Concatenating with an empty string makes a null package name the text "null".
                // Any matching row counts as success without inserting.
                cursor = db.query(TABLE_NAME,
                        new String[] {
                                "id", "process_name", "title", "checked"
                        },
                        "process_name=?",
                        new String[] {
                            "" + processModel.getPkgName()
                        },
                        null, null, "id DESC"

                        );
                if (cursor == null || cursor.getCount() == 0) {
                    long rowId = db.insert(TABLE_NAME, null, buildContentValues(processModel));
                    isSuccess = rowId != -1;
                } else {
                    isSuccess = true;
                }

            } catch (Exception ex) {
                // reportDBException throws, so after finally closes the cursor the error leaves
                // this method instead of returning false.
                reportDBException(ex);
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch(Exception e) {
                        e.printStackTrace();
                    } catch(Error error) {
                        error.printStackTrace();
                    }
                }
            }
        }
        return isSuccess;
    }

    @Override
    public ContentValues buildContentValues(ProcessModel processModel) {
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("process_name", processModel.getPkgName());
        mContentValues.put("title", processModel.getTitle());
        // The model's type is stored in the checked column, and findByCursor reads it back into
        // type.
        mContentValues.put("checked", processModel.type);
        return mContentValues;
    }

    @Override
    protected ProcessModel findByCursor(Cursor c) {
        // Reads only the current row; a null or empty cursor gives null, and any absent column
        // leaves that model field at its default.
        if (c == null || c.getCount() <= 0) {
            return null;
        }

        ProcessModel taskWhiteList = new ProcessModel();

        int index = c.getColumnIndex("id");
        if (index > -1) {
            taskWhiteList.setId(c.getInt(index));
        }

        index = c.getColumnIndex("process_name");
        if (index > -1) {
            taskWhiteList.setPkgName(c.getString(index));
        }

        index = c.getColumnIndex("title");
        if (index > -1) {
            taskWhiteList.setTitle(c.getString(index));
        }

        index = c.getColumnIndex("checked");
        if (index > -1) {
            taskWhiteList.type = c.getInt(index);
        }
        return taskWhiteList;
    }

}
