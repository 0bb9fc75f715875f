package com.drarivik.duba.antiharass.firewall.db;

/**
 * Merges both mode sets so that rule queries can use their constants unqualified.
 */
interface SystemRuleManager$NumberRuleColumns extends SystemRuleManager$NumberRuleApplyMode,
        SystemRuleManager$NumberRuleMatchMode {
    public static final String COLUMN_APPLY_MODE = "apply_mode";
}
