/*
 * Runnable that stops the animation on the theme list dialog's refresh button when it is run.
 */
package ks.cm.antivirus.applock.ui;

/**
 * Clear animation on refresh button
 */
class ClearAnimationRunnable implements Runnable {

    final AppLockDialogFactory.ThemeListDialog dialog;
    
    ClearAnimationRunnable(AppLockDialogFactory.ThemeListDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.refreshButton.clearAnimation();
    }
}
