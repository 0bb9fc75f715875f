package com.alterel.cleancloud;

/**
 * Holds shared string constants only; it has no state or behaviour.
 */
public class CleanCloudDef {

    public static final String CC_RESULT_KEY = "cc_r";
    public static final String DEFAULT_VALUE = "0";
}
