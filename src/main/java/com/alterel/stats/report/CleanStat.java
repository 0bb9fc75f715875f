package com.alterel.stats.report;

/**
 * Totals of one junk category in a clean session (items and bytes), stamped with the session's
 * clean flags.
 */
public class CleanStat {
    private int count = 0;
    private long size = 0;
    private int flags = 0;

    public void add(long itemSize) {
        count++;
        size += itemSize;
    }

    /** Stamps the clean flags of the session the totals belong to. */
    public void update(int cleanFlags) {
        this.flags = cleanFlags;
    }

    public int getCount() {
        return count;
    }

    public long getSize() {
        return size;
    }

    public int getFlags() {
        return flags;
    }
}
