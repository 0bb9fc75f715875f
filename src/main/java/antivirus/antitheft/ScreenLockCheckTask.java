/*
 * Timer task that watches isPhoneTaskTop. Once that returns false, it posts ScreenLockHideRunnable
 * to show the lock window on the UI thread, cancels the shared timer and sets it to null.
 */
package antivirus.antitheft;

import java.util.TimerTask;

/**
 * 定期检查的 TimerTask：
 * 当 isPhoneTaskTop() 返回 false 时，在UI线程上恢复锁屏并取消定时器。
 */
class ScreenLockCheckTask extends TimerTask {

    final ScreenLockWindow window;

    ScreenLockCheckTask(ScreenLockWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        if (!window.isPhoneTaskTop(window.context3)) {
            window.uiHandler.post(new ScreenLockHideRunnable(this));
            window.timer.cancel();
            window.timer = null;
        }
    }
}
