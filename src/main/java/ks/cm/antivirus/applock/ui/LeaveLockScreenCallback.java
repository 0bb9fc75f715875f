package ks.cm.antivirus.applock.ui;

import android.view.animation.Animation;

/**
 * Ends leaveLockScreen: once the closing animation is over the overlay is removed and the caller
 * is told the lock screen was left.
 */
class LeaveLockScreenCallback implements Animation.AnimationListener {
    final AppLockWindow window;
    final AppLockWindow.OnLeaveLockScreenListener listener;

    LeaveLockScreenCallback(AppLockWindow window, AppLockWindow.OnLeaveLockScreenListener listener) {
        this.window = window;
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        window.handler.post(new Runnable() {
            @Override
            public void run() {
                window.onHide();
                if (window.lockScreenView != null) {
                    window.lockScreenView.clearAnimation();
                }
                window.leaving = false;
                if (listener != null) {
                    listener.onLeaveResult(true);
                }
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
