/*
 * Timing record kept by SpeedTestTimer. Its stamps stay -1 until set, and compare treats any two
 * records as equal.
 */
package com.alterel.util;

import java.util.Comparator;

class TimeRecord implements Comparator{

    @Override
    public int compare(Object o1, Object o2) {
        return compareRecords((TimeRecord)o1, (TimeRecord)o2);
    }
    
    private String name = null;
    
    String group;
    String tag;
    long startMillis = -1;
    long endMillis = -1;
    long startUptime = -1;
    long endUptime = -1;
    
    public TimeRecord(String name) {
        this.name = name;
    }
    
    public int compareRecords(TimeRecord r1, TimeRecord r2) {
        return 0;
    }
}
