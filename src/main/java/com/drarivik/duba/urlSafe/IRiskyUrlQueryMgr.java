/*
 * Contract for looking up risk verdicts for a browser's history within a time range, limited by
 * count and filtered by RiskType, either synchronously or through QueryCompleteCallback. queryUrls
 * takes records directly along with a QueryMode and ScanMode.
 */
package com.drarivik.duba.urlSafe;

import com.drarivik.duba.urlSafe.db.RiskType;

import java.util.List;

public interface IRiskyUrlQueryMgr {

    List<UrlInfo> queryHistory(BrowserType browser, long from, long to, int count, RiskType riskType);

    void queryHistoryAsync(BrowserType browser, long from, long to, int count, RiskType riskType, QueryCompleteCallback queryHistoryCallback);

    void clearHistory(BrowserType browser, IRiskyUrlHistoryScanner.ClearHistoryCallback callback);

    void queryUrls(List<UrlRecord> urlRecords, QueryMode mode, QueryCompleteCallback queryHistoryCallback, BrowserType browser, ScanMode scanMode);

    void stopAll();
    
    interface QueryCompleteCallback {
        void onComplete(BrowserType browser, List<UrlInfo> results);
        void onProgress(BrowserType browser, int totalCount);
        void onError(BrowserType browser, Exception exception);
        void onQueryStarted(BrowserType browser);
    }
    
    public UrlCount getUrlCounts(BrowserType type);
    
}
