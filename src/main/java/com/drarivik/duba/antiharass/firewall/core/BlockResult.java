package com.drarivik.duba.antiharass.firewall.core;

/**
 * Why a policy decided as it did: the reason code, the id of the rule row that matched, and the
 * verdict (0 black, 1 white, 2 gray) with its reason as reported to scan listeners.
 */
public class BlockResult {
    public int code;
    public int ruleId = -1;
    public int type = 2;
    public int reason;
}
