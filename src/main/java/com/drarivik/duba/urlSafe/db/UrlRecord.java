/*
 * Mutable row holder filled from either database; its package-private constructor limits creation
 * to this package.
 */
package com.drarivik.duba.urlSafe.db;

public class UrlRecord {
    public String domain;
    public long lastQueryTime;
    public int urlType;
    public int fishType;
    public String agent;
    public long visitTime;

    UrlRecord() {
    }
}
