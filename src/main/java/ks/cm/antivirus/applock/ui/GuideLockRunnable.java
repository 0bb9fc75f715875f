/*
 * Runnable that triggers the guide dialog's launchApp step when it is run.
 */
package ks.cm.antivirus.applock.ui;

/**
 * Runs AppLockGuideLockDialog's launchApp step
 */
class GuideLockRunnable implements Runnable {

    final AppLockGuideLockDialog dialog;
    
    GuideLockRunnable(AppLockGuideLockDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.launchApp();
    }
}
