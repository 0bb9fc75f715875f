/*
 * One history entry waiting to be queried: URL, title, source browser and time.
 */
package com.drarivik.duba.urlSafe;

public class UrlRecord {
    public BrowserType agent;
    public String url;
    public String title;
    public long    lastQueryTime;

    public UrlRecord(String url, String title, BrowserType agent, long lastQueryTime) {
        this.url       = url;
        this.title     = title;
        this.agent     = agent;
        this.lastQueryTime = lastQueryTime;
    }

    @Override
    public String toString() {
        return (
              "url:" + url + ", " +
              "mTitle:" + title + ", " +
              "mAgent:" + agent + ", " +
              "mLastQueryTime:" + lastQueryTime
              );
    }
}
