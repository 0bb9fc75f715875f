package com.alterel.report.scan;

import com.drarivik.common.kinfoc.KInfocClient;

/**
 * How long sizing one folder took and what it held, sent as one "cm_junk_scan_time" record.
 */
public class ScanTimeReport {
    private byte type;
    private int fileCount;
    private int folderCount;
    private long size;
    private long time;
    private boolean done;
    private int ruleType = -1;

    public ScanTimeReport setScanType(byte type) {
        this.type = type;
        return this;
    }

    public ScanTimeReport setType(byte type) {
        return setScanType(type);
    }

    public ScanTimeReport setFileCount(int count) {
        this.fileCount = count;
        return this;
    }

    public ScanTimeReport setFolderCount(int count) {
        this.folderCount = count;
        return this;
    }

    public ScanTimeReport setSize(long size) {
        this.size = size;
        return this;
    }

    public ScanTimeReport setTime(long millis) {
        this.time = millis;
        return this;
    }

    public ScanTimeReport setTimeCost(long millis) {
        return setTime(millis);
    }

    public ScanTimeReport setDone(boolean done) {
        this.done = done;
        return this;
    }

    public ScanTimeReport setFinished(boolean done) {
        return setDone(done);
    }

    /** The kind of scan rule the folder matched. */
    public ScanTimeReport setRuleType(int ruleType) {
        this.ruleType = ruleType;
        return this;
    }

    public void reset() {
        ruleType = -1;
        type = 0;
        fileCount = 0;
        folderCount = 0;
        size = 0;
        time = 0;
        done = false;
    }

    public void report() {
        KInfocClient.getInstance().reportData("cm_junk_scan_time",
                "type=" + type + "&file=" + fileCount + "&folder=" + folderCount + "&size=" + size
                        + "&time=" + time + "&done=" + (done ? 1 : 0) + "&rule=" + ruleType);
    }
}
