/*
 * Copies a loaded history result into the activity's traceItems. When the result covers all
 * browsers and has fewer than 20 items, it loads the shortfall and appends that as well.
 */
package ks.cm.antivirus.scan.result;

import com.drarivik.duba.urlSafe.BrowserType;
import ks.cm.antivirus.defend.browserhistory.HistoryItem;
import ks.cm.antivirus.defend.browserhistory.HistoryResult;

class UrlTraceAddRunnable implements Runnable{

    final UrlTraceDetailActivity activity;
    final HistoryResult result;

    UrlTraceAddRunnable(UrlTraceDetailActivity mainActivity, HistoryResult result) {
        this.activity = mainActivity;
        this.result = result;
    }

    @Override
    public void run() {
        for (HistoryItem item : result.getItems()) {
            activity.traceItems.add(item);
        }

        // fill up to 20 entries from the next source when there is one
        if (result.getBrowser() == BrowserType.All && result.getItems().size() < 20) {
            // e.g. 14 items loaded asks loadHistory for 6 more; a null result adds nothing.
            HistoryResult newResult = activity.loadHistory(20 - result.getItems().size());
            if (newResult != null) {
                for (HistoryItem item : newResult.getItems()) {
                    activity.traceItems.add(item);
                }
            }
        }
    }
}
