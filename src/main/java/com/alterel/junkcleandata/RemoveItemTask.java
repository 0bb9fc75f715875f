package com.alterel.junkcleandata;

import com.alterel.stats.report.CleanReportBuilder;
import com.drarivik.junk.model.JunkItem;

/**
 * 
 */
class RemoveItemTask implements Runnable {

  final JunkCleanManager2 manager;

  final JunkItem item;

  final int cleanType;

  RemoveItemTask(JunkCleanManager2 manager, JunkItem item, int mode) {
    this.manager = manager;
    this.item = item;
    this.cleanType = mode;
  }

  @Override
  public void run() {
    // Counted only if the item was still listed, so a repeated task counts nothing.
    synchronized (manager.imageJunkList) {
      manager.lockConfigOnce();
      if (manager.imageJunkList.remove(item)) {
                manager.systemCacheStats.add(item.getSize());
        manager.markTypeDone(cleanType);
        new CleanReportBuilder()
            .init(cleanType, false, true, manager.cleanFlags, manager.notifyEnabled)
            .setItem(item).report();
        return;
      }
    }
    synchronized (manager.audioJunkList) {
      manager.lockConfigOnce();
      if (manager.audioJunkList.remove(item)) {
                manager.userCacheStats.add(item.getSize());
        manager.markTypeDone(cleanType);
        new CleanReportBuilder()
            .init(cleanType, false, true, manager.cleanFlags, manager.notifyEnabled)
            .setItem(item).report();
        return;
      }
    }
  }
}
