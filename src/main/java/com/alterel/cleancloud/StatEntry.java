package com.alterel.cleancloud;

/**
 * Statistics of one scanned item, kept per path until they are reported: its type, cloud id,
 * clean type, whether it was enabled and checked, where it came from, and its file count and
 * size.
 */
public class StatEntry {
    public int type;
    public int id;
    public int cleanType;
    public int checked;
    public int enabled;
    public int source;
    public int count;
    public int size;
}
