/*
 * Asks for a garbage collection only when the saved lock mode is lock-when-idle or
 * lock-when-screen-off. Any other mode returns without doing anything.
 */
package ks.cm.antivirus.applock.ui;

import ks.cm.antivirus.applock.app.LockMode;
import ks.cm.antivirus.applock.util.AppLockPrefs;

class AppLockGcRunnable implements Runnable {

    final AppLockIconLoadRunnable task;

    AppLockGcRunnable(AppLockIconLoadRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        LockMode mode = AppLockPrefs.getInstance().getLockMode();
        // Try to reclaim memory
        if (LockMode.LockWhenIdle == mode || LockMode.LockWhenScreenOff == mode) {
            System.gc();
        }
    }
}
