/*
 * Timer task that waits for the confirmation activity to leave the front. The first time
 * isGoogleServiceTop returns false, it cancels and clears the shared timer, then posts
 * ScreenLockRestoreRunnable.
 */
package antivirus.antitheft;

import java.util.TimerTask;

/**
 * 检查Google账号确认Activity是否已不在前台的TimerTask，
 * 如不在前台，恢复锁屏窗口显示。
 */
class ScreenLockWindowCheckTask extends TimerTask {

    final ScreenLockWindow window;

    ScreenLockWindowCheckTask(ScreenLockWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        if (!window.isGoogleServiceTop(window.context3)) {
            window.timer.cancel();
            window.timer = null;
            // 在UI线程上恢复锁屏
            window.uiHandler.post(new ScreenLockRestoreRunnable(this));
        }
    }
}
