/*
 * Result state constants: 0 none, 1 running and 3 done.
 */
package com.alterel.cleancloud;

public class ResultState {
    public static final int STATE_NONE = 0;
    public static final int STATE_DONE = 3;
    public static final int STATE_RUNNING = 1;
}
