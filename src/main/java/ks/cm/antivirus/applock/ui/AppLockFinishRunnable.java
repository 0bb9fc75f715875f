/*
 * Posted work that shows the activity's failed dialog when it runs.
 */
package ks.cm.antivirus.applock.ui;

class AppLockFinishRunnable implements Runnable {

    final AppLockScreenActivity activity;

    AppLockFinishRunnable(AppLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showFailedDialog();
    }
}
