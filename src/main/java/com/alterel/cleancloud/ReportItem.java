/*
 * One reported stat, built by CleanCloudQueryStatistics.sendItems from a StatEntry.
 */
package com.alterel.cleancloud;

public class ReportItem {
    public boolean checked;
    public int count;
    public int id;
    public byte kind;
    public byte status;
    public int size;
}
