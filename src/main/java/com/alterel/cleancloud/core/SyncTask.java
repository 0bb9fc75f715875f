/*
 * Runnable that waits for any scheduled database cleanup to finish, then runs a forced update
 * evaluation.
 */
package com.alterel.cleancloud.core;

class SyncTask implements Runnable {
    final UpdateScheduler owner;

    SyncTask(UpdateScheduler scheduler)
    {
        this.owner = scheduler;
    }

    @Override
    public void run()
    {
        CloudDbCleaner.getInstance().waitForCleanup();
        owner.checkNow();
    }
}
