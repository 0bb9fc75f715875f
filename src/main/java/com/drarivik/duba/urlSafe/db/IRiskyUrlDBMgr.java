/*
 * Contract for the URL-scan store: saving results to history and to the domain cache, reading
 * history either as one list or in callback batches, looking up cached verdicts by domain,
 * counting risky categories, expiring cache rows and clearing history. queryDomains takes records
 * of the outer package's UrlRecord type and answers with this package's UrlRecord keyed by domain.
 */
package com.drarivik.duba.urlSafe.db;

import com.drarivik.duba.urlSafe.BrowserType;
import com.drarivik.duba.urlSafe.IRiskyUrlHistoryScanner.ClearHistoryCallback;
import com.drarivik.duba.urlSafe.UrlCount;
import com.drarivik.duba.urlSafe.UrlInfo;

import java.util.List;
import java.util.Map;

public interface IRiskyUrlDBMgr {
    UrlCount getRiskyTypeResult(BrowserType browserType);

    String extractDomain(String url);

    List<UrlRecord> queryHistory(BrowserType browserType, long limitTime, long startTime,
            int queryLimit, RiskType riskType);

    Map<String, UrlRecord> queryDomains(List<com.drarivik.duba.urlSafe.UrlRecord> urlList);

    void close();

    void clearExpiredCache(long timestamp, long safeCacheTime, long riskyCacheTime);

    void queryHistoryAsync(BrowserType browserType, long limitTime, long startTime,
                           int queryLimit, RiskType riskType, QueryDBCallback callback);

    void clearHistory(BrowserType browserType, ClearHistoryCallback callback);

    void saveUrlsToAllDbs(List<UrlInfo> urlList);

    void saveUrlsToHistoryDb(List<UrlInfo> urlList);

    /**
     * Receives history rows as they are read. In RiskyUrlDbManager each batch holds up to 100
     * records, and onTotalCount follows the last batch.
     */
    public interface QueryDBCallback {
        void onTotalCount(int totalCount);

        void onError(Exception e);

        void onBatch(List<UrlRecord> batch);

        void onComplete();
    }
}
