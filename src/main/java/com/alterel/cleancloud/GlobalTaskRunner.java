/*
 * Shares one background handler across the process for running tasks at once or after a delay, and
 * for cancelling one task or stopping everything. The single instance is created lazily on first
 * request.
 */
package com.alterel.cleancloud;

import com.alterel.cleancloud.core.base.BackgroundHandler;

public class GlobalTaskRunner {
    private static GlobalTaskRunner instance = null;
    BackgroundHandler executor = new BackgroundHandler("KSimpleGlobalTask");

    /**
     * Synchronized, so callers racing on the first call still get one instance and one handler.
     */
    public static synchronized GlobalTaskRunner getInstance() {
        if (instance == null) {
            instance = new GlobalTaskRunner();
        }
        return instance;
    }

    public void cancelAll() {
        executor.stop();
    }

    /**
     * Returns whatever the handler's post reports, so false means the task was not queued.
     */
    public boolean execute(Runnable r) {
        return executor.post(r);
    }

    public boolean executeDelayed(Runnable r, long delayMillis) {
        return executor.postDelayed(r, delayMillis);
    }

    public void removeTask(Runnable r) {
        executor.cancel(r);
    }
}
