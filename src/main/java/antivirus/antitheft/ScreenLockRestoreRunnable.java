/*
 * Shows the lock window on the UI thread after ScreenLockWindowCheckTask finds the confirmation
 * activity no longer in front and has already stopped the timer.
 */
package antivirus.antitheft;

import com.alterel.util.DebugLog;

/**
 * 恢复锁屏窗口显示，与GoogleAccountHideRunnable对称：
 * 当Google账号确认Activity不在前台时调用
 */
class ScreenLockRestoreRunnable implements Runnable {

    private final ScreenLockWindowCheckTask checkTask;

    ScreenLockRestoreRunnable(ScreenLockWindowCheckTask checkTask) {
        this.checkTask = checkTask;
    }

    @Override
    public void run() {
        DebugLog.debug("ScreenLockWindow", "show screen lock window due to Google Confirm activity is gone.");
        checkTask.window.show();
    }
}
