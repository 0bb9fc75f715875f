package com.alterel.cleancloud.core.report;

/**
 * Counters of the network queries of one kind since they were last reported.
 */
public class QueryStatistics {
    public int requestCount;
    public int queryCount;
    public int errorCode2Count;
    public int notFoundCount;
    public int errorCode3Count;
    public int errorCode4Count;
    public int errorCode5Count;
    public int errorCode6Count;
    public int errorResultCount;
    public int cacheableErrorResultCount;
    public int failedQueryCount;
    public int failedCacheableQueryCount;
    public long totalQueryTime;
    public long requestBytes;
    public long responseBytes;
}
