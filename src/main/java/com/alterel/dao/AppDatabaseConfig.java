/*
 * Lazily created singleton that BaseDAONull hands to SQLiteManager whenever it opens the shared
 * database, so every DAO sees the same name, version and table set.
 */
package com.alterel.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared config for the process-list database: its name, schema version and the table classes
 * registered with SQLiteManager.
 */
public final class AppDatabaseConfig implements DatabaseConfig {
    private static AppDatabaseConfig instance = null;

    public static final int FIRST_ON_MARKET_DB_VERSION = 100;
    private static final int DB_VERSION = 136;

    public static AppDatabaseConfig getInstance() {
        if (instance == null) {
            instance = new AppDatabaseConfig();
        }
        return instance;
    }

    @Override
    public String getDatabaseName(Context context, String strDBName) {
        return strDBName;
    }

    @Override
    public int getDatabaseVersion() {
        return DB_VERSION;
    }

    @Override
    public List<Class<? extends SQLiteManager.SQLiteTable>> getTables() {
        List<Class<? extends SQLiteManager.SQLiteTable>> tables = new ArrayList<Class<? extends SQLiteManager.SQLiteTable>>();

        tables.add(TaskWhiteListDAO.class);
        tables.add(CacheWhiteListDAO.class);
        tables.add(ResidualFileWhiteListDAO.class);
        tables.add(JunkLockedDaoImp.class);
        tables.add(LabelNameDao.class);
        tables.add(JunkApkWhiteListDAO.class);
        tables.add(SDCardCachePathDAO.class);
        tables.add(ApkParserBaseDaoImp.class);

        return tables;
    }
}
