/*
 * Loads up to 20 history entries on its own thread and passes a non-null result to showHistory. It
 * then always sends message 1 to the activity's handler so the list refreshes.
 */
package ks.cm.antivirus.scan.result;

import ks.cm.antivirus.defend.browserhistory.HistoryResult;

class UrlTraceLoadThread extends Thread {

    final UrlTraceDetailActivity activity;

    UrlTraceLoadThread(UrlTraceDetailActivity mainActivity) {
        super();
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        try {
            HistoryResult result = activity.loadHistory(20);
            if (result != null) {
                activity.showHistory(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally, so the refresh message is also sent after an exception.
            activity.handler.sendEmptyMessage(1);
        }
    }
}
