/*
 * Runs the held animation listener's end callback with a null Animation, then asks the lock screen
 * view to schedule its delayed action.
 */
package ks.cm.antivirus.applock.ui;

import android.view.animation.Animation;

class AnimationEndRetryRunnable implements Runnable {

    final AppLockScreenView view;
    final Animation.AnimationListener listener;

    AnimationEndRetryRunnable(AppLockScreenView v, Animation.AnimationListener l) {
        this.view = v;
        this.listener = l;
    }

    @Override
    public void run() {
        listener.onAnimationEnd(null);
        view.scheduleDelayedAction();
    }
}
