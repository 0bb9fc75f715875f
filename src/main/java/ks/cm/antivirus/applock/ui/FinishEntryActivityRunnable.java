/*
 * Runnable that finishes the stored entry activity when it is run.
 */
package ks.cm.antivirus.applock.ui;

class FinishEntryActivityRunnable implements Runnable {

    final AppLockEntryActivity activity;
    
    FinishEntryActivityRunnable(AppLockEntryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
