/*
 * Owns the single process-wide read-only SQLiteDatabase that the query classes in this package
 * read through the package-private database field. It also defines the column names and mode codes
 * they share. openDatabase must succeed before any query returns rows; until then, and after
 * closeDatabase, the helpers return null. Open and close are synchronized on the class, but
 * readers use the field without that lock.
 */
package com.drarivik.duba.antiharass.firewall.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import ks.cm.antivirus.utils.FileUtil;

public class SystemRuleManager {
    public static final String TAG = "FirewallRuleManager";
    public static final int MATCH_MODE_EXACT = 1;
    public static final int MATCH_MODE_PREFIX = 2;

    /**
     * Null means not open; every query helper checks this field before use.
     */
    static SQLiteDatabase database = null;
    /**
     * Resolved once when the class loads; later path changes are not picked up.
     */
    private static final String rulesDbPath = FileUtil.getFirewallRulesPath();

    private SystemRuleManager() {
    }

    /**
     * Opens only when nothing is open, so repeated calls are no-ops. If the open fails, the error
     * is printed and the field stays null.
     */
    public static synchronized void openDatabase() {
        try {
            if (database == null) {
                // An empty or null configured path falls back to a fixed location.
                if (!TextUtils.isEmpty(rulesDbPath)) {
                    database = SQLiteDatabase.openDatabase(rulesDbPath, null, SQLiteDatabase.OPEN_READONLY);
                } else {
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

    /**
     * Errors from close are swallowed. The field is cleared either way, so a later openDatabase
     * reopens the file.
     */
    public static synchronized void closeDatabase() {
        if (database != null) {
            try
             {
                database.close();
            }
             catch (Exception e)
            {}
            database = null;
        }
    }

    /**
     * Codes stored in the apply_mode column; NumberRuleCursorQuery filters on pairs of them.
     */
    interface NumberRuleApplyMode {
        public static final int APPLY_MODE_CALL = 1;
        public static final int APPLY_MODE_SMS = 2;
        public static final int APPLY_MODE_BOTH = 3;
    }

    /**
     * Combines the apply-mode and match-mode codes with the apply_mode column name, so
     * implementing classes can use all of them unqualified.
     */
    interface NumberRuleColumns extends NumberRuleApplyMode,
            NumberRuleMatchMode {
        public static final String COLUMN_APPLY_MODE = "apply_mode";
    }

    interface NumberRuleMatchMode {
        public static final int MATCH_MODE_EXACT_NUMBER = 1;
        public static final int MATCH_MODE_PREFIX_NUMBER = 2;
    }

    /**
     * Column names used by the number_rules, text_rules and text_rules_kw tables. The
     * MATCH_MODE_TEXT values select text_rules and text_rules_kw rows by match_mode.
     */
    public interface TextRules {
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_RULE_TYPE = "rule_type";
        public static final String COLUMN_MATCH_MODE = "match_mode";
        public static final String COLUMN_KIND = "kind";
        public static final String COLUMN_MATCHER = "matcher";
        public static final String COLUMN_OWNER = "owner";
        public static final String COLUMN_DESC = "desc";
        public static final int MATCH_MODE_TEXT_2 = 2;
        public static final int MATCH_MODE_TEXT_5 = 5;
        public static final int MATCH_MODE_TEXT_6 = 6;
        public static final int MATCH_MODE_TEXT_7 = 7;
        public static final int MATCH_MODE_TEXT_8 = 8;
        public static final int MATCH_MODE_TEXT_9 = 9;
        public static final int MATCH_MODE_TEXT_10 = 10;
    }
}
