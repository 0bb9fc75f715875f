/*
 * Static registry of named timing records, kept in one HashMap keyed by record name. markStart and
 * markEnd write wall-clock and uptime stamps to a record, creating it on first use. getElapsedMs
 * and logElapsed read the wall-clock difference, and the setRecordInfo methods attach a group and
 * a tag. Nothing locks the map.
 */
package com.alterel.util;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Set;

public final class SpeedTestTimer {
    /**
     * Constant switch. When false, every public method returns at once and getElapsedMs returns 0.
     */
    public static final boolean ENABLED = true;
    
    static final String TAG = "SpeedTest";
    
    private static HashMap<String, TimeRecord> timers = new HashMap<String, TimeRecord>();
    
    private SpeedTestTimer() {        
    }
    
    public static void setRecordInfo(final String recordName, final String tag) {
        if (!ENABLED) {
            return;
        }
        
        // Same as the grouped form with a null group.
        setRecordInfoWithGroup(null, recordName, tag);
    }
    
    public static void logElapsed(final String recordName) {
        if (!ENABLED) {
            return;
        }
        
        // The record name is also the log tag. Nothing is logged for a name that has no record.
        TimeRecord timerecord = timers.get(recordName);
        if (timerecord != null) {
            Log.v(recordName, "consume time :: " + getElapsedMs(recordName));
        }
    }
    
    public static void setRecordInfoWithGroup(final String group, final String recordName, final String tag) {
        if (!ENABLED) {
            return;
        }
        
        // Creates the record if needed and overwrites any earlier group and tag.
        TimeRecord timerecord = getOrCreateRecord(recordName);        
        timerecord.group = group;
        timerecord.tag = tag;        
    }
    
    public static void markStart(final String recordName) {
        if (!ENABLED) {
            return;
        }
        
        TimeRecord timerecord = getOrCreateRecord(recordName);
        timerecord.startMillis = System.currentTimeMillis();
        timerecord.startUptime = SystemClock.uptimeMillis();
    }
    
    public static void markEnd(final String recordName) {
        if (!ENABLED) {
            return;
        }
        
        TimeRecord timerecord = getOrCreateRecord(recordName);
        timerecord.endMillis =  System.currentTimeMillis();
        timerecord.endUptime = SystemClock.uptimeMillis();
    }
    
    public static int getElapsedMs(final String recordName) {
        if (!ENABLED) {
            return 0;
        }
        
        TimeRecord timerecord = timers.get(recordName);
        if (timerecord != null) {
            // Only the wall-clock stamps are used. A 2,500 ms span returns 2500. Before markEnd
            // runs the end is still -1, so the result is negative.
            return (int) (timerecord.endMillis - timerecord.startMillis);
        }
        
        return 0;
    }
    
    /**
     * Gathers matching records first and removes them in a second pass, because removing from
     * timers while iterating its key set would throw ConcurrentModificationException.
     * TextUtils.equals counts two nulls as equal, so a null group also picks up records that never
     * got a group.
     */
    private static HashMap<String, TimeRecord> collectAndRemoveByGroup(final String group) {
        HashMap<String, TimeRecord> result = new HashMap<String, TimeRecord>();
        Set<String> keys = timers.keySet();
        for (String key : keys) {
            TimeRecord record = timers.get(key);
            if (TextUtils.equals(record.group, group)) {
                result.put(key, record);
            }
        }
        
        keys = result.keySet();
        for (String key : keys) {
            timers.remove(key);
        }
        
        return result;
       
    }
    
    /**
     * Repeated calls with one name return the same object, so markStart and markEnd for that name
     * update a single record.
     */
    private static TimeRecord getOrCreateRecord(final String recordName) {
        TimeRecord timerecord = timers.get(recordName);
        if (timerecord == null) {
            timerecord = new TimeRecord(recordName);
            timers.put(recordName, timerecord);
        }
        
        return timerecord;
    }
}
