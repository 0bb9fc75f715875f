/*
 * When the adapter signals a transition, fades and slides the risky page's list layout out at the
 * same time, then sets the page's restoreTransitionAnim flag. Nothing happens while listLayout is
 * null.
 */
package ks.cm.antivirus.scan.result;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

class RiskyFadeOutCallback implements BaseScanResultAdapter.TransitionCallback {

    final ScanPageResultRisky owner;

    RiskyFadeOutCallback(ScanPageResultRisky mainPage) {
        this.owner = mainPage;
    }

    @Override
    public void onTransition() {
        if (owner.listLayout != null) {
            // Keeps X fixed and moves Y from 0 to 1.0 of the view's own height, so the layout
            // slides down by its full height.
            Animation animationSlideDown = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f
            );

            animationSlideDown.setDuration(300);

            Animation animationTransparent = new AlphaAnimation(1.0f, 0.0f);
            animationTransparent.setDuration(700);

            // Passing false lets each child keep its own duration, so the slide ends at 300 ms
            // while the fade runs on to 700 ms.
            AnimationSet animSet = new AnimationSet(false);
            animSet.addAnimation(animationTransparent);
            animSet.addAnimation(animationSlideDown);
            // The listener sits on the 700 ms fade, the longer of the two, so it fires when the
            // whole set has finished.
            animationTransparent.setAnimationListener(new RiskyFadeOutAnimationListener(this));

            owner.listLayout.startAnimation(animSet);
            // The flag is set as the animation starts, not when it ends.
            owner.restoreTransitionAnim = true;
        }
    }
}
