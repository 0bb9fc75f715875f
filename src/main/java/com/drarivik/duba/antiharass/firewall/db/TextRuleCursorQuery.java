/*
 * Returns cursors over all columns of the text_rules table, one public method per match-mode code,
 * plus a raw-selection query. Every call goes through the shared SystemRuleManager database. The
 * result is null when that database is not open, and the caller must close any cursor it receives.
 */
package com.drarivik.duba.antiharass.firewall.db;

import android.database.Cursor;
import android.provider.BaseColumns;

public class TextRuleCursorQuery implements BaseColumns, SystemRuleManager.NumberRuleColumns, SystemRuleManager.TextRules {
    static final String TABLE_TEXT_RULES = "text_rules";

    private TextRuleCursorQuery() {
    }

    public static Cursor queryMode2() {
        return queryByMode(MATCH_MODE_TEXT_2);
    }
    public static Cursor queryMode5() {
        return queryByMode(MATCH_MODE_TEXT_5);
    }
    public static Cursor queryMode6() {
        return queryByMode(MATCH_MODE_TEXT_6);
    }

    public static Cursor queryMode7() {
        return queryByMode(MATCH_MODE_TEXT_7);
    }
    public static Cursor queryMode8() {
        return queryByMode(MATCH_MODE_TEXT_8);  
    }
    
    /**
     * Runs exactly the same query as queryMode8.
     */
    public static Cursor queryMode8Secondary() {
        return queryByMode(MATCH_MODE_TEXT_8);  
    }
    public static Cursor queryMode10() {
        return queryByMode(MATCH_MODE_TEXT_10);
    }

    private static Cursor queryByMode(int matchMode) {
        Cursor rules = null;
        if (SystemRuleManager.database != null) {
            // The mode is an int constant written into the SQL text, so no bind arguments are
            // needed.
            final String selection = COLUMN_MATCH_MODE + "=" + matchMode;
            rules = SystemRuleManager.database.query(TABLE_TEXT_RULES, null, selection, null, null, null, null);
        }
        return rules;
    }

    /**
     * The selection is passed through verbatim with no bind arguments. A null projection returns
     * all columns, and a null selection returns all rows.
     */
    public static Cursor queryColumns(String[] projection, String selection) {
        Cursor rules = null;
        if (SystemRuleManager.database != null) {
            rules = SystemRuleManager.database.query(TABLE_TEXT_RULES, projection, selection, null, null, null, null);
        }
        return rules;
    }
}
