package com.drarivik.duba.antiharass.firewall.db;

/**
 * Column names shared by the rule tables, plus the stored match_mode values used to select text
 * rules. The numbers must match the values in the database.
 */
public interface SystemRuleManager$TextRules {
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
