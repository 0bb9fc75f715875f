package com.alterel.cleancloud.core.cache;

import android.content.Context;

import com.alterel.cleancloud.CloudCallbackAdapter;
import com.alterel.cleancloud.core.base.MySQLiteDB;

/**
 * A cache database of package query answers.
 */
public class CacheDb extends MySQLiteDB {

    public CacheDb(Context context, CloudCallbackAdapter callback, String name) {
        super(context, callback, name);
    }
}
