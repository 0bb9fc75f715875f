package ks.cm.antivirus.applock.ui;

import ks.cm.antivirus.applock.service.LockServiceClient;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockUtil;

/**
 * After an app was removed from the lock list: with no locked app left, the lock window's views
 * are released.
 */
class UnlockAppFinishTask implements Runnable {
    final AppLockUnlockAppActivity activity;

    UnlockAppFinishTask(AppLockUnlockAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String applist = AppLockPrefs.getInstance().getSecurityEmail();
        if (applist != null && applist.length() <= 0) {
            AppLockUtil.logMessage("AppLock.ui", "No any locked app. Clear lock window view.");
            LockServiceClient.clearViews();
        }
    }
}
