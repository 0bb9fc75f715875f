/*
 * Contract for scanning browser history for risky URLs, reporting presence, counts and lists per
 * BrowserType, and clearing history. Clearing reports through ClearHistoryCallback, scans report
 * through IRiskyUrlQueryMgr.QueryCompleteCallback, and stopScan halts a scan.
 */
package com.drarivik.duba.urlSafe;

import java.util.List;

public interface IRiskyUrlHistoryScanner {
    boolean hasHistory(BrowserType type);

    boolean hasRiskyHistory(BrowserType type);

    int getTotalRiskyCount();

    int getRiskyCountFor(BrowserType type);

    List<UrlInfo> getRiskyUrls(BrowserType type);

    void clearHistory(BrowserType type, ClearHistoryCallback callback);

    interface ClearHistoryCallback {
        public void onClearSuccess(BrowserType type);

        public void onClearFailed(Exception e);
    }

    interface QueryHistoryResultCallback {
        public void onStarted();
        public void onProgress(int totalCount);
        public void onError(Exception error);
        public void onFinished();
    }
    
    public UrlCount getUrlCounts(BrowserType browser);
    		
    public void scanHistory(IRiskyUrlQueryMgr.QueryCompleteCallback callback);

    public void scanHistory(BrowserType browser, IRiskyUrlQueryMgr.QueryCompleteCallback callback);
    
    public void stopScan();

}
