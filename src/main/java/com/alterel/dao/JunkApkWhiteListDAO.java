/*
 * Keeps the junk APK whitelist in its own table of the shared database, with the same columns as
 * the cache whitelist. addProcess checks by package name through the content-URI wrapper and
 * inserts only when no row matches, but buildContentValues fills only process_name, so title and
 * checked stay NULL in rows it adds. Every model read back by findByCursor gets type 1000 whatever
 * the row holds.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.func.process.ProcessModel;

/**
 * @Description: 垃圾APK白名单
 */

public class JunkApkWhiteListDAO extends ProcessModelBaseDAO{
    private static final String TABLE_NAME = "JunkApkWhiteList";

    public JunkApkWhiteListDAO(Context c) {
        super(c, TABLE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createJunkApkWhiteListTable(db);
    }

    public void createJunkApkWhiteListTable(SQLiteDatabase db) {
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
        // Repeating the IF NOT EXISTS create leaves existing rows in place.
        createJunkApkWhiteListTable(db);
    }

    @Override
    public boolean addProcess(ProcessModel processModel) {
        boolean isSuccess = false;

        // A null model returns false at once; a null wrapper falls through to false as well.
        if (processModel == null) {
            return isSuccess;
        }

        WrapperDatabase db = getDatabase();
        if (db != null) {
            Cursor cursor = null;
            try {
                // The "" + prefix turns a null package name into the string "null" for the match.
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
                    // A matching row means the package is already listed, so nothing is written
                    // and the call reports success.
                    isSuccess = true;
                }

            } catch (Exception ex) {
                // This throws a RuntimeException; finally still closes the cursor before it
                // propagates.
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
        // Only the package name is written; the model's title and type are not stored.
        mContentValues.put("process_name", processModel.getPkgName());
        return mContentValues;
    }

    @Override
    protected ProcessModel findByCursor(Cursor c) {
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
            // Any non-zero stored value maps to checked true.
            taskWhiteList.setChecked(c.getInt(index) != 0);
        }
        // Applied to every model returned, independent of the row's contents.
        taskWhiteList.type = 1000;
        return taskWhiteList;
    }

}
