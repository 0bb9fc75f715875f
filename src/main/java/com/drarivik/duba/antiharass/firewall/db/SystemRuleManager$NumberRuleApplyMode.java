package com.drarivik.duba.antiharass.firewall.db;

/**
 * Values of the apply_mode column. BOTH equals CALL | SMS (1 | 2 = 3).
 */
interface SystemRuleManager$NumberRuleApplyMode {
    public static final int APPLY_MODE_CALL = 1;
    public static final int APPLY_MODE_SMS = 2;
    public static final int APPLY_MODE_BOTH = 3;
}
