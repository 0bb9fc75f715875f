package com.alterel.cleancloud.core.stats;

/**
 * Counters of the queries a query task ran since they were last reported.
 */
public class CloudQueryState {
    public int totalQueries;
    public int totalItems;
    public int cachedItems;
    public int networkItems;
    public long totalTimeMs;
}
