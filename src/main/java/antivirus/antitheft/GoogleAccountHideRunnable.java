/*
 * Runs on the UI thread: it hides the lock window, then starts the window's remote polling, in
 * that order.
 */
package antivirus.antitheft;

import com.alterel.util.DebugLog;

/**
 * 隐藏锁屏UI, 为Google账号确认Activity的显示做准备.
 */
class GoogleAccountHideRunnable implements Runnable {

    private final GoogleAccountCheckTask checkTask;

    GoogleAccountHideRunnable(GoogleAccountCheckTask checkTask) {
        this.checkTask = checkTask;
    }

    @Override
    public void run() {
        DebugLog.debug("ScreenLockWindow", "hide lock screen to verify Google account");
        checkTask.window.hide();
        checkTask.window.startRemotePoll();
    }
}
