package com.alterel.watcher;

import android.os.Process;

final class DefaultPriorityRunnable implements Runnable {
    @Override
    public void run() {
        // Back to the normal priority of application threads, for whichever thread runs this.
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
    }
}
