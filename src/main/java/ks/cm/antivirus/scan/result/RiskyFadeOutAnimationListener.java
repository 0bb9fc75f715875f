package ks.cm.antivirus.scan.result;

import android.view.View;
import android.view.animation.Animation;

/**
 * The list has faded out after the last problem was solved: it is hidden and the safe result page
 * takes over.
 */
class RiskyFadeOutAnimationListener implements Animation.AnimationListener {

    final RiskyFadeOutCallback callback;

    RiskyFadeOutAnimationListener(RiskyFadeOutCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (callback.owner.listLayout != null) {
            callback.owner.listLayout.setVisibility(View.GONE);
        }
        callback.owner.restoreTransitionAnim = false;
        callback.owner.setPageState(3);
    }
}
