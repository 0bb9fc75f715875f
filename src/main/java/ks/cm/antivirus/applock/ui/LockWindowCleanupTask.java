/*
 * Brings the lock service's window in line with the stored list of locked apps. An empty list
 * clears the lock window views, a non-empty one initializes the lock window, and a null value does
 * nothing. Any exception is caught and logged, so the caller is not interrupted.
 */
package ks.cm.antivirus.applock.ui;

import ks.cm.antivirus.applock.service.LockServiceClient;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockUtil;

class LockWindowCleanupTask implements Runnable {
    
    final AppLockActivity activity;

    LockWindowCleanupTask(AppLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String applist = AppLockPrefs.getInstance().getSecurityEmail();
            if (applist != null) {
                // Only the length is checked, so a value made only of commas still counts as
                // non-empty.
                if (applist.length() <= 0) {
                    AppLockUtil.logMessage("AppLock.ui",
                            "No any locked app. Clear lock window view.");
                    LockServiceClient.clearViews();
                } else {
                    AppLockUtil.logMessage("AppLock.ui",
                            "Init app lock window");
                    LockServiceClient.initLockWindow();
                }
            }
        } catch (Exception error) {
            AppLockUtil.logMessage("AppLock.ui",
                    "Failed to clean lock window data. e:" + error.toString());
        }
    }
}
