/*
 * Runs the animated hide on the main thread. It clears the window's temporary unlock and then
 * leaves the lock screen with a transition, passing a HideLockScreenListener.
 */
package ks.cm.antivirus.applock.service;

import ks.cm.antivirus.applock.ui.ScanResultTransitionCallback;

class ShowDefaultLockRunnable implements Runnable {
    final LockService service;

    ShowDefaultLockRunnable(LockService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.lockScreenWindow.setTemporaryUnlock(false, null);
        service.lockScreenWindow.leaveLockScreen(ScanResultTransitionCallback.Other,
                new HideLockScreenListener(this));
    }

}
