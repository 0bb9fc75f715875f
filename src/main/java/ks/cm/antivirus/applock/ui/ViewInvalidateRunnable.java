/*
 * Posted work that asks the lock screen view to redraw itself.
 */
package ks.cm.antivirus.applock.ui;

class ViewInvalidateRunnable implements Runnable {

    final AppLockScreenView view;

    ViewInvalidateRunnable(AppLockScreenView v) {
        this.view = v;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
