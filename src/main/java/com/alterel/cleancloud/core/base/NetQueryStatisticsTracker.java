/*
 * Collects counters and timings for network queries in a QueryStatistics object and, in test mode,
 * reports each failed query to a callback. A caller takes a start time from markRequestStart and
 * passes each attempt's result to recordResult, which gathers the cacheable failures into a list.
 * It then hands that list and the last result to recordCompletion, which adds time and byte
 * totals. The statistics field is volatile and each method works on a local copy, so
 * resetStatistics swaps in a new object for later calls without touching one in progress.
 */
package com.alterel.cleancloud.core.base;

import android.os.SystemClock;
import android.util.Log;

import com.alterel.cleancloud.CloudCallbackAdapter;
import com.alterel.cleancloud.core.report.QueryFailureInfo;
import com.alterel.cleancloud.core.report.QueryStatistics;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class NetQueryStatisticsTracker {

    private static final String TAG = "NetQueryStatisticsHelper";

    /**
     * Only copied into failure reports; it does not turn counting on or off.
     */
    private boolean enabled = false;
    private int queryType;

    private volatile QueryStatistics statistics = new QueryStatistics();

    public QueryStatistics getStatistics()
    {
        return statistics;
    }

    public void resetStatistics()
    {
        statistics = new QueryStatistics();
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setQueryType(int queryTyoe) {
        this.queryType = queryTyoe;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * Returns uptime in milliseconds, which recordCompletion subtracts from its own uptime reading
     * to add the query's duration to totalQueryTime.
     */
    public long markRequestStart()
    {
        long qpsTime = SystemClock.uptimeMillis();
        this.statistics.requestCount++;
        return qpsTime;
    }

    public void recordQuery()
    {
        this.statistics.queryCount++;
    }

    /**
     * ERROR_CODE_1 has no counter of its own, but like every nonzero code it still counts as an
     * error result. The list is created with capacity 3 on the first cacheable failure and
     * returned, so the caller must keep the returned reference rather than the one it passed in.
     */
    public ArrayList<NetQueryResult> recordResult(boolean isQueryTypeCacheable, int cacheFlags,
            NetQueryResult result, ArrayList<NetQueryResult> allOpenResults)
    {
        QueryStatistics stats = this.statistics;
        switch (result.errorCode)
        {
        case NetworkHelper.ERROR_CODE_1:
            break;
        case NetworkHelper.ERROR_CODE_2:
            stats.errorCode2Count++;
            if (result.responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                stats.notFoundCount++;
            }
            break;
        case NetworkHelper.ERROR_CODE_3:
            stats.errorCode3Count++;
            break;
        case NetworkHelper.ERROR_CODE_4:
            stats.errorCode4Count++;
            break;
        case NetworkHelper.ERROR_CODE_5:
            stats.errorCode5Count++;
            break;
        case NetworkHelper.ERROR_CODE_6:
            stats.errorCode6Count++;
            break;
        }

        if(result.errorCode != 0) {
            stats.errorResultCount++;

            if (isQueryTypeCacheable)
            {
                stats.cacheableErrorResultCount++;

                if (allOpenResults == null)
                    allOpenResults = new ArrayList<NetQueryResult>(3);
                allOpenResults.add(result);
            }
        }
        return allOpenResults;
    }

    public void recordCompletion(CloudCallbackAdapter callbackObj, boolean isQueryTypeCacheable,
            long qpsTime, int cacheFlags, ArrayList<NetQueryResult> allOpenResults, NetQueryResult result)
    {
        long utcTime = SystemClock.uptimeMillis();

        QueryStatistics stats = this.statistics;
        // A null result counts as a failed query.
        if (result == null || result.errorCode != 0) {
            stats.failedQueryCount += 1;
            if (isQueryTypeCacheable) {
                stats.failedCacheableQueryCount += 1;
            }
        }

        stats.totalQueryTime += (utcTime - qpsTime);

        boolean isSuccess = result != null && result.errorCode == 0;
        if(isSuccess){
            // fixed request and response header sizes
            stats.requestBytes += 320;
            stats.requestBytes += cacheFlags;

            stats.responseBytes += 144;
            if (result.data != null) {
                // A dataLength of 0 or -1 falls back to the array length, e.g. dataLength 0 with a
                // 500-byte array adds 500, for 644 together with the fixed 144.
                if ((result.dataLength == 0) || (result.dataLength == -1)) {
                    stats.responseBytes += result.data.length;
                } else {
                    stats.responseBytes += result.dataLength;
                }
            }
        }

        reportFailures(callbackObj, allOpenResults, cacheFlags, isSuccess);
    }

    private void reportFailures(CloudCallbackAdapter callbackObj, ArrayList<NetQueryResult> allOpenResults, int cacheFlags, boolean isSucccess)
    {
        // Nothing is reported outside test mode or when no failure was collected.
        if (callbackObj == null || !callbackObj.isTestMode())
            return;
        if (allOpenResults == null)
            return;
        for (NetQueryResult result : allOpenResults)
        {
            reportFailure(callbackObj, result, cacheFlags, isSucccess);
        }
    }

    private void reportFailure(CloudCallbackAdapter callbackObj, NetQueryResult result, int cacheFlags, boolean isSuccess)
    {
        Log.e(TAG, "CleanCloud network query error, type:" + this.queryType + " ErrorCode:" + result.errorCode + " ResponseCode:" + result.responseCode);

        int os = EnvHelper.getOsVersion();
        int iCode = result.errorCode;
        // The code is reported as a positive number, e.g. -3 becomes 3.
        if (iCode < 0) {
            iCode *= -1;
        }

        QueryFailureInfo information = new QueryFailureInfo();
        information.queryType = this.queryType;
        if (enabled) {
            information.enabled = true;
        }else {
            information.enabled = false;
        }
        if (isSuccess) {
            information.success = true;
        }else {
            information.success = false;
        }
        information.osVersion = os;
        information.errorCode = iCode;
        information.responseCode = result.responseCode;
        information.cacheFlags = cacheFlags;
        information.errorDetail = result.errorDetail;
        callbackObj.onEvent("cm_cleancloud_queryfailed", information.toEventData());
    }
}
