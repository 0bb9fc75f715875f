/*
 * Maps content-provider style calls onto SQLite tables, taking the table name from the last path
 * segment of the URI. Subclasses supply the database through getDatabase, which each operation
 * calls anew. When it returns null or the URI has no last segment, the operation does nothing and
 * returns null or 0. Inserts use insert, or replace when replaceOnInsert is set.
 */
package com.alterel.cleancloud.core.base;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

public abstract class UriDatabaseProvider {

    private Context context;
    private boolean replaceOnInsert = false;

    public UriDatabaseProvider(Context context)
    {
        this.context = context;
    }

    public void setReplaceOnInsert(boolean replaceOnInsert)
    {
        this.replaceOnInsert = replaceOnInsert;
    }

    public String getTableName(Uri uri)
    {
        return UriUtils.getLastSegment(uri);
    }

    public String getType(Uri uri)
    {
        return null;
    }

    public Cursor query(Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder)
    {
        Cursor cursor = null;
        SQLiteDatabase db = getDatabase();
        if (db != null)
        {
            String tableName = getTableName(uri);
            if (!TextUtils.isEmpty(tableName))
            {
                cursor = db.query(tableName, projection, where, whereArgs, null, null, sortOrder);
            }
        }
        return cursor;
    }

    public Uri insert(Uri uri, ContentValues values)
    {
        Uri rowUri = null;
        SQLiteDatabase db = getDatabase();
        if (db != null)
        {
            String tableName = getTableName(uri);
            if (!TextUtils.isEmpty(tableName))
            {
                long rowId = insertRow(db, tableName, values);
                // insert and replace return -1 on failure, which leaves the result null. Otherwise
                // the row id is appended, e.g. .../apps with id 7 gives .../apps/7.
                if (rowId > -1)
                {
                    rowUri = ContentUris.withAppendedId(uri, rowId);
                }
            }
        }
        return rowUri;
    }

    private long insertRow(SQLiteDatabase db, String tableName, ContentValues values)
    {
        // replace deletes a row with a conflicting key before inserting, so an existing row is
        // overwritten instead of the insert failing.
        return (replaceOnInsert) ? db.replace(tableName, null, values)
                : db.insert(tableName, null, values);
    }

    public int delete(Uri uri, String where, String[] whereArgs)
    {
        int nRows = 0;
        SQLiteDatabase db = getDatabase();
        if (db != null)
        {
            String tableName = getTableName(uri);
            if (!TextUtils.isEmpty(tableName))
            {
                nRows = db.delete(tableName, where, whereArgs);
            }
        }
        return nRows;
    }

    public int update(Uri uri, ContentValues values, String where, String[] whereArgs)
    {
        int nRows = 0;
        SQLiteDatabase db = getDatabase();
        if (db != null)
        {
            String tableName = getTableName(uri);
            if (!TextUtils.isEmpty(tableName))
            {
                nRows = db.update(tableName, values, where, whereArgs);
            }
        }
        return nRows;
    }

    /**
     * values must not be null, since its length is read before the try. The count is the array
     * length once the loop finishes, even when single inserts returned -1, because insertRow
     * results are not checked. Any throwable from the loop resets the count to 0.
     */
    public int bulkInsert(Uri uri, ContentValues[] values)
    {
        int numValues = 0;
        SQLiteDatabase db = getDatabase();
        if (db != null)
        {
            String tableName = getTableName(uri);
            if (!TextUtils.isEmpty(tableName))
            {
                numValues = values.length;
                try {
                    db.beginTransaction();
                    for (int i = 0; i < numValues; i++) {
                        insertRow(db, tableName, values[i]);
                    }
                    // a failure to mark the transaction keeps the count
                    try {
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    numValues = 0;
                } catch (Error e) {
                    e.printStackTrace();
                    numValues = 0;
                } finally {
                    try {
                        // Ending the transaction commits only if setTransactionSuccessful ran;
                        // otherwise every insert of the batch is rolled back.
                        db.endTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return numValues;
    }

    public abstract SQLiteDatabase getDatabase();

}
