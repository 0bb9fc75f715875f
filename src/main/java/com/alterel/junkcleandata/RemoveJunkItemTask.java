/*
 * Removes one JunkFileItem from the manager's systemCacheList while holding that list's lock. When
 * the removal succeeds, it adds the size to residualStatsC, marks the clean type done and sends a
 * selected-item report. If the item is already gone, no statistics change.
 */
package com.alterel.junkcleandata;

import com.alterel.stats.report.CleanReportBuilder;
import com.drarivik.junk.model.JunkFileItem;

class RemoveJunkItemTask implements Runnable {

  final JunkCleanManager2 manager;

  final JunkFileItem junkItem;

  final int cleanType;

  RemoveJunkItemTask(JunkCleanManager2 jManager, JunkFileItem item, int mode) {
    this.manager = jManager;
    this.junkItem = item;
    this.cleanType = mode;
  }

  @Override
  public void run() {
    synchronized (manager.systemCacheList) {
      manager.lockConfigOnce();
      if (manager.systemCacheList.remove(junkItem)) {
                manager.residualStatsC.add(junkItem.getSize());
        manager.markTypeDone(cleanType);
        new CleanReportBuilder()
            .init(cleanType, false, true, manager.cleanFlags, manager.notifyEnabled)
            .setItem(junkItem).report();
      }
    }
  }

}
