/*
 * When run, shows the verify-failed dialog on the callback's activity. The credentials callback
 * posts it 250 ms after a result of -1.
 */
package ks.cm.antivirus.applock.ui;

class RetryCheckRunnable implements Runnable {
    final PasscodeCredentialsCallback callback;

    RetryCheckRunnable(final PasscodeCredentialsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.showVerifyFailedDialog();
    }

}
