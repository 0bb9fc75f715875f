/*
 * When run, starts a new thread for the lock-mode-gated garbage collection, keeping it off the
 * calling thread.
 */
package ks.cm.antivirus.applock.ui;

class AppLockIconLoadRunnable implements Runnable {

    final AppLockScreenView view;

    AppLockIconLoadRunnable(AppLockScreenView v) {
        this.view = v;
    }

    @Override
    public void run() {
        // Reclaim memory on a worker thread
        new Thread(new AppLockGcRunnable(this)).start();
    }

}
