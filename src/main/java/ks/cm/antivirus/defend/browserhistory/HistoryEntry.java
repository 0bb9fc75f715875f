/*
 * Holds one history row's URL and date, with the observer whose query produced it.
 */
package ks.cm.antivirus.defend.browserhistory;

public class HistoryEntry {
    public String url;
    public long time;
    final BrowserHistoryObserver observer;

    public HistoryEntry(BrowserHistoryObserver observer, String url, long time) {
        this.observer = observer;
        this.url = url;
        this.time = time;
    }
}
