/*
 * Holds the runningProcessList lock while it removes the process. It counts the process's memory,
 * not a file size, into processStats. The statistics and the report happen only when the remove
 * succeeds, so a process scheduled twice is counted once. lockConfigOnce still runs when the
 * process is absent.
 */
package com.alterel.junkcleandata;

import com.alterel.func.process.ProcessModel;
import com.alterel.stats.report.CleanReportBuilder;

/**
 * Removes process and adds applied statistics
 */
class RemoveProcessTask implements Runnable {

  final JunkCleanManager2 manager;

  final ProcessModel process;

  final int cleanType;

  RemoveProcessTask(JunkCleanManager2 acn, ProcessModel item, int mode) {
    this.manager = acn;
    this.process = item;
    this.cleanType = mode;
  }

  @Override
  public void run() {
    synchronized (manager.runningProcessList) {
      manager.lockConfigOnce();
      if (manager.runningProcessList.remove(process)) {
                // Later report.
        manager.processStats.add(process.getMemory());
        manager.markTypeDone(cleanType);
        new CleanReportBuilder()
            .init(cleanType, false, true, manager.cleanFlags, manager.notifyEnabled)
            .setItem(process).report();
      }
    }
  }
}
