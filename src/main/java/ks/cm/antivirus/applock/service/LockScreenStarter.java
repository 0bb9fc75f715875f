/*
 * Shows the app lock screen for one component on the main thread. LockService.scheduleLockScreen
 * keeps the latest instance as its pending starter, so a newer request can cancel one that has not
 * run yet.
 */
package ks.cm.antivirus.applock.service;

import android.content.ComponentName;

import ks.cm.antivirus.applock.util.AppLockUtil;

class LockScreenStarter implements Runnable {
    final LockService service;
    final ComponentName componentName;
    final boolean keepAnimation;

    LockScreenStarter(LockService service, ComponentName componentName,
            boolean keepAnimation) {
        this.service = service;
        this.componentName = componentName;
        this.keepAnimation = keepAnimation;
    }

    @Override
    public void run() {
        AppLockUtil.logMessage("AppLock.LockService",
                "checkState:startLckScrn topApp:" + componentName.getPackageName());
        // Clearing hidingScreen under hideLockLock, together with the show, lets the next hide
        // request act on this newly shown screen.
        synchronized (service.hideLockLock) {
            service.hidingScreen = false;
            service.lockScreenWindow.showForAppLock(componentName, keepAnimation);
        }
    }
}
