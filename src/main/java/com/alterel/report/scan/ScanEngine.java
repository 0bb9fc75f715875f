package com.alterel.report.scan;

import android.os.SystemClock;

import com.alterel.scanengin.IScanTaskController;
import com.drarivik.common.kinfoc.KInfocClient;

/**
 * Statistics of one junk scan task: what it found (items, files, folders, bytes), how long it ran
 * and how it ended. report/commit sends them as one "cm_junk_scan_stat" record. The many method
 * names are the ones the scan tasks use; several say the same thing.
 */
public class ScanEngine {
    private int type = 0;
    private int itemCount = 0;
    private int fileCount = 0;
    private int folderCount = 0;
    private long size = 0;
    private int priority = 0;
    private int scanLevel = 0;
    private boolean finalizing = false;
    private boolean finished = false;
    private boolean stopped = false;
    private boolean active = true;
    private boolean reportEnabled = true;
    private long startTime = 0;
    private long elapsed = -1;
    private IScanTaskController controller;

    /** Starts timing a scan of the given type. */
    public void start(int type, IScanTaskController controller) {
        this.type = type;
        this.controller = controller;
        this.startTime = SystemClock.uptimeMillis();
        this.elapsed = -1;
    }

    public void beginScan(int type, IScanTaskController controller) {
        start(type, controller);
    }

    /** Starts timing with the type set before. */
    public void start() {
        start(type, controller);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setScanType(int type) {
        this.type = type;
    }

    public void setCategory(int type) {
        this.type = type;
    }

    public void addCount() {
        itemCount++;
    }

    public void addCount(int n) {
        itemCount += n;
    }

    public void addItem() {
        itemCount++;
    }

    public void incItemCount() {
        itemCount++;
    }

    public void increaseItemCount() {
        itemCount++;
    }

    public void addFound() {
        itemCount++;
    }

    public void addFileCount(int n) {
        fileCount += n;
    }

    public void addFolderCount(int n) {
        folderCount += n;
    }

    public void addFolders(int n) {
        folderCount += n;
    }

    public void addSize(long bytes) {
        size += bytes;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setScanLevel(int level) {
        this.scanLevel = level;
    }

    public void setFinalizing(boolean finalizing) {
        this.finalizing = finalizing;
    }

    public void setEnd(boolean end) {
        this.finished = end;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setReportEnabled(boolean enabled) {
        this.reportEnabled = enabled;
    }

    /** Stops the clock; the time counted is kept for the report. */
    public void stopTimer() {
        if (startTime > 0 && elapsed < 0) {
            elapsed = SystemClock.uptimeMillis() - startTime;
        }
    }

    public void stop() {
        stopTimer();
    }

    public void endScan() {
        stopTimer();
        finished = true;
    }

    public void finish() {
        endScan();
    }

    /** Sends the record (once the clock has stopped), unless reporting was switched off. */
    public void report() {
        stopTimer();
        if (!reportEnabled || !active || startTime == 0) {
            return;
        }
        boolean stop = stopped || (controller != null && controller.isStop());
        StringBuilder sb = new StringBuilder();
        sb.append("type=").append(type)
                .append("&item=").append(itemCount)
                .append("&file=").append(fileCount)
                .append("&folder=").append(folderCount)
                .append("&size=").append(size)
                .append("&time=").append(Math.max(0, elapsed))
                .append("&level=").append(scanLevel)
                .append("&prio=").append(priority)
                .append("&final=").append(finalizing ? 1 : 0)
                .append("&done=").append(finished ? 1 : 0)
                .append("&stop=").append(stop ? 1 : 0);
        KInfocClient.getInstance().reportData("cm_junk_scan_stat", sb.toString());
    }

    public void commit() {
        report();
    }

    public void reportResult() {
        report();
    }

    /** Clears the counts and the clock for another run; settings stay. */
    public void reset() {
        itemCount = 0;
        fileCount = 0;
        folderCount = 0;
        size = 0;
        startTime = 0;
        elapsed = -1;
        finished = false;
        stopped = false;
    }
}
