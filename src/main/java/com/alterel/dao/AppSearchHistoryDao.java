/*
 * Stores search keywords in one table of the shared process-list database and hands them back
 * newest first. add deletes any equal key before inserting, so re-adding a keyword gives it a
 * fresh, higher id and moves it to the front of findAllKeys. Reads go through query2, and
 * findByCursor turns each row into a plain String through readSearchKey.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.List;

/**
 * @Description: 应用搜索历史dao
 */

public class AppSearchHistoryDao extends SimpleBaseDAO {
    private static final String TABLE_NAME = "AppSearchHistory_db";
    private Context context;

    private static AppSearchHistoryDao instance = null;

    /**
     * Synchronized lazy singleton; the context from the first call is kept and contexts passed
     * later are ignored.
     */
    public static synchronized AppSearchHistoryDao getInstance(Context context) {
        if (instance == null) {
            instance = new AppSearchHistoryDao(context);
        }
        return instance;
    }

    public AppSearchHistoryDao(Context context) {
        super(context, TABLE_NAME);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    public void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run again on an existing table without error, so onUpgrade
        // reuses it and stored keys stay.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id integer primary key autoincrement, searchkey string)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTable(db);
    }

    protected String readSearchKey(Cursor c) {
        // Returns null for a null or empty cursor or when the searchkey column is absent;
        // otherwise returns the key at the current row.
        if (c == null || c.getCount() <= 0) {
            return null;
        }
        int index = c.getColumnIndex("searchkey");
        if (index > -1) {
            return c.getString(index);
        }
        return null;
    }

    @Override
    protected Object findByCursor(Cursor cursor) {
        return readSearchKey(cursor);
    }

    public List findAllKeys() {
        // Orders by id DESC, so the most recently added key comes first.
        return query2(TABLE_NAME, "id DESC", "id", "searchkey");
    }

    /**
     * Returns null, not an empty list, when the query throws or yields no cursor; the cursor is
     * always closed in finally.
     */
    protected List query2(String tableName, String orderBy, String... projection) {
        Cursor cursor = null;
        List list = null;
        try {
            cursor = getWriteableDatabase(context).query(tableName, projection, null, null, null, null, orderBy);
            if (cursor != null) {
                list = findListByCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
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
        return list;
    }

    public boolean remove(String key) {
        try {
            // True only if at least one row matched; any exception is swallowed and reported as
            // false.
            if (getWriteableDatabase(context).delete(TABLE_NAME, "searchkey=?",
                    new String[] {
                        key
                    }) > 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
        }
        return false;
    }

    public boolean add(String key) {
        if (!TextUtils.isEmpty(key)) {
            ContentValues v = new ContentValues();
            v.put("searchkey", key);
            // Removing first keeps each keyword stored at most once; for example, adding a key
            // stored at id 3 deletes that row and inserts it again at a new id above every id used
            // so far. An empty or null key returns false without touching the table.
            remove(key);
            getWriteableDatabase(context);
            long rowId = getWriteableDatabase(context).insert(TABLE_NAME, null, v);
            return rowId != -1;
        }
        return false;
    }
}
