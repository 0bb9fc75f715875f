package com.alterel.junkcleandata;

import com.alterel.stats.report.CleanReportBuilder;
import com.drarivik.junk.model.JunkItem;

/**
 * 
 */
class RemoveFileTask implements Runnable {

  final JunkCleanManager2 manager;

  final JunkItem item;

  final int cleanType;

  RemoveFileTask(JunkCleanManager2 manager, JunkItem item, int mode) {
    this.manager = manager;
    this.item = item;
    this.cleanType = mode;
  }

  @Override
  public void run() {
    // Counted only if the item was still listed, so a repeated task counts nothing.
    synchronized (manager.unsafeJunkList) {
      manager.lockConfigOnce();
      if (manager.unsafeJunkList.remove(item)) {
                manager.sdCacheStats.add(item.getSize());
        manager.markTypeDone(cleanType);
        new CleanReportBuilder()
            .init(cleanType, false, true, manager.cleanFlags, manager.notifyEnabled)
            .setItem(item).report();
        return;
      }
    }
    synchronized (manager.safeJunkList) {
      manager.lockConfigOnce();
      if (manager.safeJunkList.remove(item)) {
                manager.sdCacheStats.add(item.getSize());
        manager.markTypeDone(cleanType);
        new CleanReportBuilder()
            .init(cleanType, false, true, manager.cleanFlags, manager.notifyEnabled)
            .setItem(item).report();
        return;
      }
    }
  }
}
