/*
 * After the safe-page animator finishes, posts SafeDelayedMoveRunnable on the info view with a 300
 * ms delay to start the result list's first animation. Cancellation does nothing.
 */
package ks.cm.antivirus.scan.result;

import com.nineoldandroids.animation.Animator;

import ks.cm.antivirus.view.AnimationEndAdapter;

class SafeAnimatorListener extends AnimationEndAdapter {

    final ScanPageResultSafe owner;

    SafeAnimatorListener(ScanPageResultSafe mainPage) {
        owner = mainPage;
    }

    @Override
    public void onAnimationFinished(Animator animation) {
        owner.safeInfoView.postDelayed(new SafeDelayedMoveRunnable(this), 300);
    }

    @Override
    public void onAnimationCancelled(Animator animation) {
    }
}
