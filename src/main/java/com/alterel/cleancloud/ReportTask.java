/*
 * Runnable queued by CleanCloudQueryStatistics.submitReport. When run, it sets the reporter's
 * language to the stored tag and then reports the stored items in a single call.
 */
package com.alterel.cleancloud;

import java.util.LinkedList;

class ReportTask implements Runnable {
    ReportTask(CleanCloudQueryStatistics statistics, String language, LinkedList<ReportItem> linkedList) {
        this.owner = statistics;
        this.tag = language;
        this.items = linkedList;
    }

    final LinkedList<ReportItem> items;
    final CleanCloudQueryStatistics owner;
    final String tag;

    @Override
    public void run() {
        IKCleanCloudResultReporter reporter = CleanCloud.getResultReporter();
        reporter.setLanguage(this.tag);
        reporter.report(this.items);
    }
}
