package com.alterel.junkcleandata;

/**
 * Reports the scanned items that qualify for the scan report.
 */
class StatUpdateTask implements Runnable {

  final JunkCleanManager2 manager;

  final int cleanType;

  StatUpdateTask(JunkCleanManager2 manager, int mode) {
    this.manager = manager;
    this.cleanType = mode;
  }

  @Override
  public void run() {
    manager.submitScanResults();
  }
}
