package com.alterel.cleancloud.core.base;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the cloud query jobs on one background thread and counts those not finished yet, so a
 * caller can wait for them.
 */
public class CleanCloudQueryExecutor {

    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    private final AtomicInteger pending = new AtomicInteger(0);
    private final Object lock = new Object();

    public CleanCloudQueryExecutor() {
        executor.allowCoreThreadTimeOut(true);
    }

    public boolean submit(final Runnable job) {
        if (job == null || executor.isShutdown()) {
            return false;
        }
        pending.incrementAndGet();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    job.run();
                } finally {
                    if (pending.decrementAndGet() == 0) {
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                    }
                }
            }
        });
        return true;
    }

    /**
     * Waits up to timeoutMs (forever for 0 or less when wait is true) for the pending jobs;
     * returns how many are still pending.
     */
    public int waitForComplete(long timeoutMs, boolean wait) {
        if (!wait) {
            return pending.get();
        }
        long deadline = System.currentTimeMillis() + timeoutMs;
        synchronized (lock) {
            while (pending.get() > 0) {
                long left = timeoutMs > 0 ? deadline - System.currentTimeMillis() : 0;
                if (timeoutMs > 0 && left <= 0) {
                    break;
                }
                try {
                    lock.wait(timeoutMs > 0 ? left : 0);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return pending.get();
    }

    /** Waits until every job submitted so far has run. */
    public void flush() {
        waitForComplete(0, true);
    }

    /** Lets the idle worker thread end. */
    public void releaseIdle() {
        executor.purge();
    }

    public void shutdown() {
        executor.shutdown();
    }
}
