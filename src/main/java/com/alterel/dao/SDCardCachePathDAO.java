/*
 * Keeps SD card cache paths with an integer time each was added, and lists those whose time lies
 * within 15 days of now in seconds. Writes are not done here: updateRecordData and
 * removeUnAvailableRecordData hand a string to an AsyncConsumer whose callback is an
 * SDCardCachePathUpdater built around this DAO. queryAllAvailableRecordData reads the table
 * directly.
 */
package com.alterel.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ks.cm.antivirus.configmanager.AsyncConsumer;
import ks.cm.antivirus.configmanager.AsyncConsumerBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储最近15天使用的SDcard Cache path的数据库
 */
public class SDCardCachePathDAO extends BaseDAONull {

    public static final String TABLE_NAME = "sd_card_cache_path";
    public static final String CACHE_PATH = "cache_path";
    public static final String ADD_DATE = "add_date";

    private AsyncConsumer<String> mUpdateConsumer = new AsyncConsumerBuilder<String>()
            .setCallback(new SDCardCachePathUpdater(this))
            .build();

    public SDCardCachePathDAO(Context context) {
        super(context, TABLE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer stringBuffer = new StringBuffer();
        // cache_path is the primary key, so each path has at most one row.
        stringBuffer.append("CREATE TABLE IF NOT EXISTS ")
                .append(TABLE_NAME).append("(")
                .append(CACHE_PATH + " TEXT PRIMARY KEY,")
                .append(ADD_DATE + " INTEGER")
                .append(")");
        db.execSQL(stringBuffer.toString());
    }

    @Override
    public void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    public void updateRecordData(String cachePath) {
        mUpdateConsumer.enqueue(cachePath);
    }

    public List<String> queryAllAvailableRecordData() {
        WrapperDatabase wrapperDatabase = getDatabase();
        // Returns null when no database is available, but an empty or partial list when the query
        // throws, since the exception is only printed.
        if (wrapperDatabase == null) return null;
        List<String> list = new ArrayList<String>();

        long current = System.currentTimeMillis() / 1000;

        Cursor cursor = null;
        try {
            // The window is 15 * 24 * 60 * 60 = 1,296,000 seconds. Example: with now = 2,000,000
            // and add_date = 800,000 the difference is 1,200,000, so the path is listed; add_date
            // = 600,000 gives 1,400,000 and is left out.
            String selection = "(? - " + ADD_DATE + ") < (15 * 24 * 60 * 60)";
            cursor = wrapperDatabase.query(
                    TABLE_NAME,
                    new String[] { CACHE_PATH },
                    selection,
                    new String[] { Integer.toString((int)current) },
                    null,
                    null,
                    null);
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    list.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    public void removeUnAvailableRecordData() {
        mUpdateConsumer.enqueue("");
    }
}
