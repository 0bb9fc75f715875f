/*
 * Finishes a hide begun by hideLockScreenImmediately. On the main thread it dismisses the lock
 * window without animation and clears hidingScreen under the same lock that set it.
 */
package ks.cm.antivirus.applock.service;

import ks.cm.antivirus.applock.util.AppLockUtil;

class FinishHideRunnable implements Runnable {
    final LockService service;
    
    FinishHideRunnable(LockService service) {
        this.service = service;
    }
    @Override
    public void run() {
        synchronized (service.hideLockLock) {
            service.lockScreenWindow.leaveLockScreenImmediately();
            service.hidingScreen = false;
            AppLockUtil.logMessage("AppLock.LockService",
                    "AppLockMonitor.hideLockScreen done (hideLockScreenImm)");
        }
    }
}
