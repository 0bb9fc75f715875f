package com.alterel.cleancloud;

/**
 * Scan state constants: 0 idle, 1 active and 3 paused.
 */
public class ScanState {
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PAUSED = 3;
}
