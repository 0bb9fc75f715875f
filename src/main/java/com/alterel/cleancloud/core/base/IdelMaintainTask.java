package com.alterel.cleancloud.core.base;

import android.os.SystemClock;

/**
 * Runs its processor's task once the owner has been idle for the processor's idle timeout,
 * checking every period. schedule starts the checks; a task that returns false stops them until
 * the next schedule.
 */
public class IdelMaintainTask implements Runnable {

    /** The owner's side: the task, its timing, and how to post a delayed check. */
    public interface Processor {
        /** Runs the maintenance; false when there is nothing more to do. */
        boolean runTask();

        boolean postDelayed(Runnable runnable, long delayMs);

        long getPeriodMs();

        /** Uptime of the owner's last activity. */
        long getLastActiveMs();

        long getIdleTimeoutMs();
    }

    private final Processor processor;
    private boolean scheduled = false;

    public IdelMaintainTask(Processor processor) {
        this.processor = processor;
    }

    public void schedule() {
        synchronized (this) {
            if (scheduled) {
                return;
            }
            scheduled = processor.postDelayed(this, processor.getPeriodMs());
        }
    }

    @Override
    public void run() {
        boolean again;
        long idle = SystemClock.uptimeMillis() - processor.getLastActiveMs();
        if (idle >= processor.getIdleTimeoutMs()) {
            again = processor.runTask();
        } else {
            again = true;
        }
        synchronized (this) {
            scheduled = again && processor.postDelayed(this, processor.getPeriodMs());
        }
    }
}
