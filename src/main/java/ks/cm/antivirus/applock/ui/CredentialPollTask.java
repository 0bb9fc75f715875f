package ks.cm.antivirus.applock.ui;

import java.util.TimerTask;

import ks.cm.antivirus.applock.util.AppLockUtil;

/**
 * Polls until the credential check screen of pkgName is on top, then takes the lock overlay down
 * so that screen can be used. Gives up after 30 s.
 */
class CredentialPollTask extends TimerTask {
    private static final long TIMEOUT_MS = 30 * 1000;

    final AppLockWindow window;
    private final String pkgName;
    private final long startTime;

    CredentialPollTask(AppLockWindow window, String pkgName, long startTime) {
        this.window = window;
        this.pkgName = pkgName;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        if (window.isTopPackage(pkgName)) {
            cancel();
            window.handler.post(new Runnable() {
                @Override
                public void run() {
                    window.leaveLockScreenImmediately();
                }
            });
        } else if (System.currentTimeMillis() - startTime > TIMEOUT_MS) {
            AppLockUtil.logMessage("AppLock.LockService", "Credential activity did not come up in time");
            cancel();
        }
    }
}
