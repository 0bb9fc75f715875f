package com.alterel.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * SQLiteDatabase-shaped access to the tables behind DatebaseProvider: each call goes through the
 * content resolver to baseUri/tableName, so every process works on the one database that the
 * provider's process holds open.
 */
public class WrapperDatabase {
    private final Context mContext;
    private final Uri mBaseUri;

    public WrapperDatabase(Context context, Uri baseUri) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mBaseUri = baseUri;
    }

    private Uri tableUri(String table) {
        return Uri.withAppendedPath(mBaseUri, table);
    }

    private ContentResolver resolver() {
        return mContext.getContentResolver();
    }

    /**
     * Same arguments as SQLiteDatabase.query; groupBy and having are not carried by the provider
     * and must be null.
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy) {
        if (groupBy != null || having != null) {
            throw new IllegalArgumentException("groupBy/having are not supported through the provider");
        }
        return resolver().query(tableUri(table), columns, selection, selectionArgs, orderBy);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String orderBy) {
        return resolver().query(tableUri(table), columns, selection, selectionArgs, orderBy);
    }

    /**
     * @return 1 when the provider stored the row, -1 when it did not (the provider does not hand
     *         back the row id)
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        Uri result = resolver().insert(tableUri(table), values);
        return result != null ? 1 : -1;
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return resolver().update(tableUri(table), values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return resolver().delete(tableUri(table), whereClause, whereArgs);
    }

    public int bulkInsert(String table, ContentValues[] values) {
        return resolver().bulkInsert(tableUri(table), values);
    }
}
