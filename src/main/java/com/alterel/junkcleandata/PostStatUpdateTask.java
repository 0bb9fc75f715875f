package com.alterel.junkcleandata;

/**
 * After a clean, reports every item still listed, that is every item left uncleaned.
 */
class PostStatUpdateTask implements Runnable {

  final JunkCleanManager2 manager;

  final int cleanType;

  PostStatUpdateTask(JunkCleanManager2 manager, int mode) {
    this.manager = manager;
    this.cleanType = mode;
  }

  @Override
  public void run() {
    manager.submitAllStats(false);
  }
}
