/*
 * Mode passed with URL queries to IUrlQuery and IRiskyUrlQueryMgr.queryUrls.
 */
package com.drarivik.duba.urlSafe;

/**
 * 扫描模式
 */
public enum ScanMode {
    DEFEND,
    SCAN,
    UNKNOWN,
    ;
}
