package com.drarivik.duba.antiharass.firewall.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import ks.cm.antivirus.utils.FileUtil;

/**
 * Holds the single shared read-only handle to the firewall rules database. The query classes in
 * this package read database directly and treat null as "no rules available".
 */
public class SystemRuleManager {
    public static final String TAG = "FirewallRuleManager";
    public static final int MATCH_MODE_EXACT = 1;
    public static final int MATCH_MODE_PREFIX = 2;

    static SQLiteDatabase database = null;
    private static final String rulesDbPath = FileUtil.getFirewallRulesPath();

    private SystemRuleManager() {
    }

    /**
     * Opens at most once, and later calls keep the existing handle. Failures are only logged,
     * which leaves database null.
     */
    public static synchronized void openDatabase() {
        try {
            if (database == null) {
                if (!TextUtils.isEmpty(rulesDbPath)) {
                    database = SQLiteDatabase.openDatabase(rulesDbPath, null, SQLiteDatabase.OPEN_READONLY);
                } else {
                    // With no configured path, this falls back to a fixed path in the app's
                    // private files directory.
                    database = SQLiteDatabase.openDatabase("/data/data/com.alterel.security/files/firewall_sys_rules.db",
                            null, SQLiteDatabase.OPEN_READONLY);
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void closeDatabase() {
        if (database != null) {
            try
             {
                database.close();
            }
             catch (Exception e)
            {}
            // Clearing the field lets a later openDatabase reopen. Errors from close are ignored.
            database = null;
        }
    }
}
