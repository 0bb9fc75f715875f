/*
 * Shows the lock window on the UI thread. It first moves the password cursor to the length of
 * inputBuffer, then shows the window, then unregisters closeDialogsReceiver.
 */
package antivirus.antitheft;

/**
 * 在UI线程上执行的锁屏显示操作.
 * <p>
 * 这个Runnable由ScreenLockCheckTask.run()通过{@code uiHandler.post(new ScreenLockHideRunnable(this))}提交.
 */
class ScreenLockHideRunnable implements Runnable {

    private final ScreenLockCheckTask checkTask;

    ScreenLockHideRunnable(ScreenLockCheckTask checkTask) {
        this.checkTask = checkTask;
    }

    @Override
    public void run() {
        // 将密码输入框的光标移到文本末尾
        if (checkTask.window.passwordEditText != null) {
            checkTask.window.passwordEditText.setSelection(checkTask.window.inputBuffer.length());
        }
        checkTask.window.show();
        // 安全卸载广播接收器 closeDialogsReceiver
        try {
            checkTask.window.context3.unregisterReceiver(checkTask.window.closeDialogsReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
