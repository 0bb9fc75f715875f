/*
 * Scan state codes: 0 idle, 1 running, 2 done.
 */
package com.alterel.cleancloud;

public class ScanStatus {
    public static final int STATE_DONE = 2;
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
}
