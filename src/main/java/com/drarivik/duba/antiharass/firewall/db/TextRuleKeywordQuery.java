/*
 * Lists the kw column of the text_rules_kw table for one match-mode code per public method, all
 * through the shared SystemRuleManager database. As with the other query classes, the result is
 * null when the database is not open, and the caller closes the cursor.
 */
package com.drarivik.duba.antiharass.firewall.db;

import android.database.Cursor;
import android.provider.BaseColumns;

public class TextRuleKeywordQuery implements BaseColumns, SystemRuleManager.NumberRuleColumns, SystemRuleManager.TextRules{
    static final String TABLE_TEXT_RULES_KW = "text_rules_kw";
    public static final String COLUMN_KW = "kw";

    public static Cursor queryKeywordsMode5() {
        return queryKeywordsByMode(MATCH_MODE_TEXT_5);
    }
    public static Cursor queryKeywordsMode10() {
        return queryKeywordsByMode(MATCH_MODE_TEXT_10);
    }
    public static Cursor queryKeywordsMode6() {
        return queryKeywordsByMode(MATCH_MODE_TEXT_6);
    }
    public static Cursor queryKeywordsMode7() {
        return queryKeywordsByMode(MATCH_MODE_TEXT_7);
    }
    public static Cursor queryKeywordsMode8() {
        return queryKeywordsByMode(MATCH_MODE_TEXT_8);
    }
    public static Cursor queryKeywordsMode9() {
        return queryKeywordsByMode(MATCH_MODE_TEXT_9);
    }

    /**
     * Only the kw column is projected, so callers read it at index 0.
     */
    private static Cursor queryKeywordsByMode(int matchMode) {
        Cursor keyword = null;
        if (SystemRuleManager.database != null) {
            final String selection = COLUMN_MATCH_MODE + "=" + matchMode;
            keyword = SystemRuleManager.database.query(TABLE_TEXT_RULES_KW, new String[]{COLUMN_KW}, selection, null, null, null, null);
        }
        return keyword;
    }
}
