package com.alterel.cleancloud;

/**
 * Scan status constants: 0 idle, 1 loading and 2 failed.
 */
public class ScanStatus2 {
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
}
