package com.drarivik.duba.antiharass.firewall.db;

/**
 * Values of match_mode in number_rules, meaning a whole number or its leading digits.
 */
interface SystemRuleManager$NumberRuleMatchMode {
    public static final int MATCH_MODE_EXACT_NUMBER = 1;
    public static final int MATCH_MODE_PREFIX_NUMBER = 2;
}
