package com.alterel.junkcleandata;

import com.alterel.stats.report.CleanReportBuilder;
import com.drarivik.junk.model.JunkFileItem;

/**
 * 
 */
class RemoveCacheItemTask implements Runnable {

  final JunkCleanManager2 manager;

  final JunkFileItem item;

  final int cleanType;

  RemoveCacheItemTask(JunkCleanManager2 manager, JunkFileItem item, int mode) {
    this.manager = manager;
    this.item = item;
    this.cleanType = mode;
  }

  @Override
  public void run() {
    // Counted only if the item was still listed, so a repeated task counts nothing.
    synchronized (manager.cacheList) {
      manager.lockConfigOnce();
      if (manager.cacheList.remove(item)) {
                manager.residualStatsD.add(item.getSize());
        manager.markTypeDone(cleanType);
        new CleanReportBuilder()
            .init(cleanType, false, true, manager.cleanFlags, manager.notifyEnabled)
            .setItem(item).report();
        return;
      }
    }
  }
}
