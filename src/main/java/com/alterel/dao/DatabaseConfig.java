package com.alterel.dao;

import android.content.Context;

import java.util.List;

/**
 * Supplies the database name, version and table classes to SQLiteManager.
 */
public interface DatabaseConfig {
    String getDatabaseName(Context context, String name);
    int getDatabaseVersion();
    public List<Class<? extends SQLiteManager.SQLiteTable>> getTables();
}
