/*
 * Acts on a confirmation result only once the lock window is showing, and reschedules itself every
 * 50 ms until then. A confirmed result unlocks the window and queues a pattern reset. Any other
 * code reopens the lock 250 ms later.
 */
package antivirus.antitheft;

import com.alterel.util.DebugLog;

/**
 * 处理Google账号确认结果的Runnable.
 * 锁屏窗口未显示时每50ms重试一次.
 */
class ConfirmResultRunnable implements Runnable {

    final ConfirmCredentialsReceiver receiver;
    private final int resultCode;

    ConfirmResultRunnable(ConfirmCredentialsReceiver receiver, int resultCode) {
        this.receiver = receiver;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        // 检查锁屏窗口是否正在显示
        if (receiver.window.isShowing()) {
            if (resultCode == ConfirmCredentialsTask.RESULT_CONFIRMED) {
                // 验证成功：解锁并重置图案密码
                DebugLog.debug("ScreenLockWindow", "hide screen lock window due to password confirmed");
                receiver.window.onUnlockSuccess();
                receiver.window.uiHandler.post(new ResetPatternRunnable(this));
            } else {
                // 验证失败：250ms后重新启动锁定倒计时
                receiver.window.uiHandler.postDelayed(new UnlockDelayRunnable(this), 250L);
            }
        } else {
            // 锁屏窗口未显示，50ms后重试
            DebugLog.debug("ScreenLockWindow", "wait for screen lock window back");
            // This has no retry limit: the same runnable, with the same result code, keeps
            // reposting while isShowing() returns false.
            receiver.window.uiHandler.postDelayed(this, 50L);
        }
    }
}
