/*
 * Plain holder pairing a text label with a long timestamp.
 */
package com.drarivik.duba.urlSafe.db;

public class ScanInfo {
    public String label;
    public long timestamp;
}
