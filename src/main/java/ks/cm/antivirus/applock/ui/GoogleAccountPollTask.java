package ks.cm.antivirus.applock.ui;

import java.util.TimerTask;

import ks.cm.antivirus.applock.util.AppLockUtil;

/**
 * Polls until the Google account verification screen (in this app's package) is on top, then
 * takes the lock overlay down so the user can verify. Gives up after 30 s.
 */
class GoogleAccountPollTask extends TimerTask {
    private static final long TIMEOUT_MS = 30 * 1000;

    final AppLockWindow window;
    private final long startTime;

    GoogleAccountPollTask(AppLockWindow window, long startTime) {
        this.window = window;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        if (window.isTopPackage(window.context.getPackageName())) {
            cancel();
            window.handler.post(new Runnable() {
                @Override
                public void run() {
                    window.leaveLockScreenImmediately();
                }
            });
        } else if (System.currentTimeMillis() - startTime > TIMEOUT_MS) {
            AppLockUtil.logMessage("AppLock.LockService", "Google account verification did not come up in time");
            cancel();
        }
    }
}
