/*
 * Removes one ApkModel from the manager's junkFileList while holding that list's lock. Only if the
 * item was still present does it add the size to apkStats, mark the clean type done and send a
 * selected-item clean report. A duplicate or already-removed item produces no statistics and no
 * report.
 */
package com.alterel.junkcleandata;

import com.alterel.model.ApkModel;
import com.alterel.stats.report.CleanReportBuilder;

class RemoveJunkFileTask implements Runnable {

  final JunkCleanManager2 manager;

  final ApkModel junkFile;

  final int cleanType;

  RemoveJunkFileTask(JunkCleanManager2 toReport, ApkModel item, int mode) {
    this.manager = toReport;
    this.junkFile = item;
    this.cleanType = mode;
  }

  @Override
  public void run() {
    synchronized (manager.junkFileList) {
      manager.lockConfigOnce();
      if (manager.junkFileList.remove(junkFile)) {
                // Later report.
        manager.apkStats.add(junkFile.getSize());
        manager.markTypeDone(cleanType);
        new CleanReportBuilder()
            .init(cleanType, false, true, manager.cleanFlags, manager.notifyEnabled)
            .setItem(junkFile).report();
      }
    }
  }
}
