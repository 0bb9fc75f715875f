/*
 * Tracks one keyed query: its options, result, state, attempt count and a free tag.
 */
package com.alterel.cleancloud;

public class CloudRecordEntry {
    public String key;
    public QueryOptions options;
    public CloudResult result;
    public int state;
    public Object tag;
    public int attempts;
}
