/*
 * Runs 250 ms after a failed credential confirmation is handled, and calls the window's
 * showLockOrDialog with true and 3.
 */
package antivirus.antitheft;

/**
 * Google账号验证失败后执行：重新启动锁定倒计时,
 * startLockCountdown(true, 3)
 */
class UnlockDelayRunnable implements Runnable {

    private final ConfirmResultRunnable resultTask;

    UnlockDelayRunnable(ConfirmResultRunnable resultTask) {
        this.resultTask = resultTask;
    }

    @Override
    public void run() {
        resultTask.receiver.window.showLockOrDialog(true, 3);
    }
}
