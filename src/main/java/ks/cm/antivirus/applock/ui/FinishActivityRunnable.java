/*
 * When run, finishes the activity held by the given credentials callback, so that a finish can be
 * posted to a handler with a delay.
 */
package ks.cm.antivirus.applock.ui;

class FinishActivityRunnable implements Runnable {
    final PasscodeCredentialsCallback callback;

    FinishActivityRunnable(final PasscodeCredentialsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.finish();
    }

}
