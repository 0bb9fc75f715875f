/*
 * Handles the lock window's UI messages. Message 1 runs a one-second countdown of delayMs, message
 * 2 ends the lockout with three fresh attempts, and message 256 clears the drawn pattern.
 */
package antivirus.antitheft;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Date;

/**
 * ScreenLockWindow 的 Handler.
 * 处理倒计时和锁定UI更新.
 */
class ScreenLockHandler extends Handler {

    private final ScreenLockWindow window;

    ScreenLockHandler(ScreenLockWindow window, Looper looper) {
        super(looper);
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: // 倒计时更新
                if (window.passwordEditText != null) {
                    if (window.countTimeTip1 != null) {
                        window.countTimeTip1.setText(window.timeFormat.format(new Date(window.delayMs)));
                    }
                    // The countdown runs in whole seconds. For example, delayMs 3000 displays
                    // 3000, 2000, 1000 and 0, then sends message 2. With a null password field it
                    // stops without sending message 2.
                    if (window.delayMs >= 1000) {
                        window.delayMs -= 1000;
                        window.uiHandler.sendEmptyMessageDelayed(1, 1000L);
                        break;
                    }
                    window.uiHandler.sendEmptyMessage(2);
                }
                break;
            case 2: // 倒计时结束：解锁输入
                // Attempts are reset to 3 before input is enabled again.
                window.remainingAttempts = 3;
                window.setLockView(false, false, true, false);
                window.clearInput();
                window.enableInput();
                window.updateTitle(1);
                break;
            case 256: // lockPatternView 重置
                if (window.lockPatternView != null) {
                    window.lockPatternView.clearPattern();
                }
                break;
        }
    }
}
