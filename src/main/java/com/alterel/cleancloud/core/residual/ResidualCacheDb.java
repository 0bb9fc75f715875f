package com.alterel.cleancloud.core.residual;

import android.content.Context;

import com.alterel.cleancloud.CloudCallbackAdapter;
import com.alterel.cleancloud.core.base.MySQLiteDB;

/**
 * A cache database of residual (leftover) query answers: by folder or by package.
 */
public class ResidualCacheDb extends MySQLiteDB {

    public ResidualCacheDb(Context context, CloudCallbackAdapter callback, String name) {
        super(context, callback, name);
    }
}
