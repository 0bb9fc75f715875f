/*
 * Fires the listener's onAnimationEnd with null in place of an Animation, then has the lock screen
 * view schedule its delayed action.
 */
package ks.cm.antivirus.applock.ui;

import android.view.animation.Animation;

class AnimationEndRunnable implements Runnable {

    final AppLockScreenView view;
    final Animation.AnimationListener listener;

    AnimationEndRunnable(AppLockScreenView v, Animation.AnimationListener lis) {
        this.view = v;
        this.listener = lis;
    }

    @Override
    public void run() {
        listener.onAnimationEnd(null);
        view.scheduleDelayedAction();
    }

}
