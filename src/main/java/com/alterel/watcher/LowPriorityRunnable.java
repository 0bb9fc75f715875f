package com.alterel.watcher;

import android.os.Process;

final class LowPriorityRunnable implements Runnable {
    @Override
    public void run() {
        // The priority applies to whichever thread runs this.
        Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
    }
}
