package com.alterel.watcher;

import android.os.Process;

final class LowPriorityRunnable implements Runnable {
    @Override
    public void run() {
        // 19 is the lowest Linux thread priority. It applies to whichever thread runs this.
        Process.setThreadPriority(19);
    }
}
