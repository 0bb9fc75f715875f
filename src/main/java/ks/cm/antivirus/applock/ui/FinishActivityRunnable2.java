package ks.cm.antivirus.applock.ui;

class FinishActivityRunnable2 implements Runnable {

    final AppLockEntryActivity activity;
    
    FinishActivityRunnable2(AppLockEntryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // Wraps finish() so it can be scheduled as a Runnable.
        activity.finish();
    }
}
