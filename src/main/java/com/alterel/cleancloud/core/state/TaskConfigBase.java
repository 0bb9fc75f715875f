package com.alterel.cleancloud.core.state;

import com.alterel.cleancloud.CloudCallbackAdapter;
import com.alterel.cleancloud.core.report.QueryStatistics;
import com.alterel.cleancloud.core.stats.CloudQueryState;

/**
 * What a query service reports about itself: its data version, its network statistics, the
 * counts of its queries and of the items answered at each stage, sent as one event when applied.
 */
public class TaskConfigBase {

    protected int version;
    private QueryStatistics memoryStats;
    private CloudQueryState queryState;
    private int firstStageCount;
    private int thirdStageCount;
    private int secondStageCount;
    private int answeredCount;

    public int getVersion() {
        return version;
    }

    public synchronized void setMemoryStats(QueryStatistics stats) {
        this.memoryStats = stats;
    }

    public synchronized void setQueryState(CloudQueryState state) {
        this.queryState = state;
    }

    /** Adds the items answered at the second, third and first stage, and all answered. */
    public synchronized void addCounts(int second, int third, int first, int answered) {
        secondStageCount += second;
        thirdStageCount += third;
        firstStageCount += first;
        answeredCount += answered;
    }

    /** Sends the collected figures through the app's event callback and starts over. */
    public void applyParams(CloudCallbackAdapter params) {
        String data;
        synchronized (this) {
            StringBuilder sb = new StringBuilder(160);
            sb.append("version=").append(version);
            sb.append("&answered=").append(answeredCount);
            sb.append("&stage1=").append(firstStageCount);
            sb.append("&stage2=").append(secondStageCount);
            sb.append("&stage3=").append(thirdStageCount);
            if (queryState != null) {
                sb.append("&queries=").append(queryState.totalQueries);
                sb.append("&items=").append(queryState.totalItems);
            }
            if (memoryStats != null) {
                sb.append("&requests=").append(memoryStats.requestCount);
                sb.append("&failed=").append(memoryStats.failedQueryCount);
            }
            data = sb.toString();
            firstStageCount = secondStageCount = thirdStageCount = answeredCount = 0;
            queryState = null;
            memoryStats = null;
        }
        if (params != null) {
            params.onEvent("cm_cleancloud_query_stat", data);
        }
    }
}
