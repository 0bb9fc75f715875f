/*
 * Opens an SQLite file read-only without localized collators. If that fails with SQLException, it
 * flags through ServiceConfigManager that a full update is needed and retries read-write. It
 * returns null when both attempts fail, and any other exception thrown during this is also caught
 * and gives null.
 */
package com.alterel.util;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.keniu.security.AppHolder;

import ks.cm.antivirus.configmanager.ServiceConfigManager;

public class SqliteOpener {
    public static SQLiteDatabase openDatabaseWithFallback(String pathName) {
        SQLiteDatabase db = null;
        try {
            try {
                db = SQLiteDatabase.openDatabase(pathName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
            } catch (SQLException ex) {
            }
            if (null == db) {
                try {
                    ServiceConfigManager msc = ServiceConfigManager.getInstance(AppHolder.getInstance().getContext());
                    msc.setDbUpdateNeedFullString(true);
                    db = SQLiteDatabase.openDatabase(pathName, null, SQLiteDatabase.OPEN_READWRITE);
                } catch (SQLException ex2) {
                }
            }
        } catch (Exception ex3) {
        }
        return db;
    }
}
