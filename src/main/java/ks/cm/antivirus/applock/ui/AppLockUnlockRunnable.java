/*
 * Plays the unlock exit animation for the method in use: the keypad animator when a password is
 * configured, the pattern animator otherwise. Each animator is created on first use and stored on
 * the view, so later runs reuse it.
 */
package ks.cm.antivirus.applock.ui;

import ks.cm.antivirus.applock.util.AppLockPrefs;

class AppLockUnlockRunnable implements Runnable {
    final AppLockScreenView view;
    AppLockUnlockRunnable(AppLockScreenView appLockScreenView) {
        view = appLockScreenView;
    }

    @Override
    public void run() {
        if (AppLockPrefs.getInstance().isPasswordConfigured()) {
            if (view.mPasswordAnimator == null) {
                view.mPasswordAnimator = new KeypadAnimator(view);
            }

            view.mPasswordAnimator.playExitAnimation();
        } else {
            if (view.mPatternAnimator == null) {
                view.mPatternAnimator = new LockPatternAnimator(view, view.mPatternView);
            }
            view.mPatternAnimator.playUnlockAnimation();
        }
    }
}
