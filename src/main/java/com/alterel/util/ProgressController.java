/*
 * Reports a task's progress to an IScanTaskCallback in fixed units. startControl sets how many
 * units to report, capped at the total count, and setDivisor splits them into equal steps. Each
 * advance subtracts a step and sends it through onMessage, and finish sends what is left and ends
 * reporting. advance, finish and setDivisor lock on the instance, so they can be called from
 * several threads.
 */
package com.alterel.util;

import com.alterel.scanengin.IScanTaskCallback;

import java.util.Locale;

public class ProgressController {
    private static final String TAG = "ProgressContrl";
    private IScanTaskCallback callback = null;
    private int totalCount = 0;
    private int remaining = 0;
    /**
     * Units sent by each advance. It is 1 until setDivisor or the three-argument constructor
     * changes it.
     */
    private int step = 1;
    private final int taskId;
    /**
     * Units set at start. finish uses it as the base for the logged percentage.
     */
    private int startCount = 0;
    /**
     * Units that setDivisor could not split into whole steps. finish counts them as done.
     */
    private int remainder = 0;
    private ProgressLogger logger = new ProgressLogger();
    private long startTime = 0;

    public ProgressController(IScanTaskCallback callback, int taskID) {
        this.callback = callback;
        this.taskId = taskID;
    }
    
    public ProgressController(IScanTaskCallback callback, int taskID, int initialDivisor) {
        this.callback = callback;
        this.taskId = taskID;
        this.step = initialDivisor;
        startCount = initialDivisor; 
    }
    
    public ProgressController(IScanTaskCallback callback, int taskID, String logPrefix) {
        this(callback, taskID);
        logger.setPrefix(logPrefix);
    }
    
    public void startControl(int totalcount, int divisor, boolean isCalCMCacheOnly) {
        startTime = System.currentTimeMillis();
        logger.log("startControl - " + startTime);
        this.totalCount = totalcount;
        // With totalcount 30 and divisor 100, only 30 units are reported. With totalcount 1000,
        // 100 are.
        if (totalcount >= divisor) {
            remaining = divisor;
        } else {
            remaining = totalcount;
        }
        startCount = remaining; 
    }
    
    public void finish() {
        synchronized (this) {
            if (remaining > 0 && callback != null) {                
                // Example: startCount 100, remaining 4 and remainder 4 give (100 - 4 + 4) * 100 /
                // 100 = 100.00%.
                double progress = ((double)startCount - remaining + remainder) * 100 / startCount;
                String msg = String.format(Locale.US, "%.2f%%, %d ms", 
                        progress, System.currentTimeMillis() - startTime);
                logger.log(msg);
                callback.onMessage(this.taskId, remaining, totalCount, null);
            }
            // Setting remaining to zero turns later advance and finish calls into no-ops until
            // startControl runs again.
            remaining = 0;
        }
    }
    
    public void setLogPrefix(String prefix) {
        logger.setPrefix(prefix);
    }
    
    public void clearLogPrefix() {
        logger.clearPrefix();
    }
        
    public void setDivisor(int divisor) {
        synchronized (this) {
            if (divisor != 0) {
                // Example: remaining 100 and divisor 8 give step 12 and remainder 4. A zero
                // divisor makes one step of all remaining units.
                step = remaining / divisor;
                remainder = remaining % divisor;
            } else {
                step = remaining;
            }
        }
    }
    
    public void advance() {
        synchronized (this) {
            if (remaining > 0) {
                // The last step may take remaining below zero. That still stops any further
                // reports.
                remaining -= step;
                if (null != callback) {
                    callback.onMessage(this.taskId, step, totalCount, null);
                }
            }
        }
    }   

}
