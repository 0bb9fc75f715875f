/*
 * A verdict for one URL: page category, safety level, title, agent and query time. The first
 * constructor stamps the current time, while the second keeps a time the caller supplies.
 */
package com.drarivik.duba.urlSafe;

public class UrlInfo {
    public PageType urlType;
    public SafetyLevel fishType;
    public String url;
    public String title;
    public String agent;
    public long   lastQueryTime;
    public UrlInfo(String url, String title, String agent, PageType urlType, SafetyLevel fishType) {
        this.url       = url;
        this.title     = title;
        this.agent     = agent;
        this.urlType   = urlType;
        this.fishType  = fishType;
        this.lastQueryTime = System.currentTimeMillis();
    }
    public UrlInfo(String url, String title, String agent, PageType urlType, SafetyLevel fishType, long lastQueryTime) {
        this.url       = url;
        this.title     = title;
        this.agent     = agent;
        this.urlType   = urlType;
        this.fishType  = fishType;
        this.lastQueryTime = lastQueryTime;
    }

    @Override
    public String toString() {
        return  (
              "url:" + url + ", " +
              "mTitle:" + title + ", " +
              "mAgent:" + agent + ", " +
              "mUrlType:" + urlType + ", " +
              "mFishType:" + fishType + ", " +
              "mLastQueryTime:" + lastQueryTime
         );
    }
}
