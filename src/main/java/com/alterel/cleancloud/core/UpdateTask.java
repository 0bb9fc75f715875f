/*
 * Runnable posted on the scheduler's handler; each run performs one runUpdateCheck pass, which
 * posts the next UpdateTask.
 */
package com.alterel.cleancloud.core;

class UpdateTask implements Runnable {
    final UpdateScheduler owner;

    UpdateTask(UpdateScheduler scheduler)
    {
        this.owner = scheduler;
    }

    @Override
    public void run()
    {
        owner.runUpdateCheck();
    }
}
