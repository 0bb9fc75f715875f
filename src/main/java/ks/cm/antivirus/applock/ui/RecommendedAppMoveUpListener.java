package ks.cm.antivirus.applock.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * The search bar has slid away: it is taken out of the layout.
 */
class RecommendedAppMoveUpListener implements Animation.AnimationListener {
    final AppLockRecommendedAppActivity activity;

    RecommendedAppMoveUpListener(AppLockRecommendedAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.searchLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
