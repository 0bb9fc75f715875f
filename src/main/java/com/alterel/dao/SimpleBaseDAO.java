package com.alterel.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A table in a small database file of its own (&lt;table&gt;.db), opened in the calling process:
 * for data the market screens keep for themselves. The subclass creates and upgrades its table and
 * maps a cursor row to an object.
 */
public abstract class SimpleBaseDAO {
    private static final int DB_VERSION = 1;
    private static final Map<String, Helper> sHelpers = new HashMap<String, Helper>();

    private final String mTableName;

    public SimpleBaseDAO(Context context, String tableName) {
        mTableName = tableName;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    protected abstract Object findByCursor(Cursor cursor);

    /** The table's database, opened (and created) on first use. */
    public SQLiteDatabase getWriteableDatabase(Context context) {
        Helper helper;
        synchronized (sHelpers) {
            helper = sHelpers.get(mTableName);
            if (helper == null) {
                helper = new Helper(context.getApplicationContext(), mTableName + ".db", this);
                sHelpers.put(mTableName, helper);
            }
        }
        return helper.getWritableDatabase();
    }

    /** Every row of the cursor mapped by findByCursor, rows mapped to null left out. */
    protected List findListByCursor(Cursor cursor) {
        List<Object> list = new ArrayList<Object>();
        if (cursor == null || !cursor.moveToFirst()) {
            return list;
        }
        do {
            Object item = findByCursor(cursor);
            if (item != null) {
                list.add(item);
            }
        } while (cursor.moveToNext());
        return list;
    }

    private static class Helper extends SQLiteOpenHelper {
        private final SimpleBaseDAO dao;

        Helper(Context context, String name, SimpleBaseDAO dao) {
            super(context, name, null, DB_VERSION);
            this.dao = dao;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            dao.onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            dao.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
