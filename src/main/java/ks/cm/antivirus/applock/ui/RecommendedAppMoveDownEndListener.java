package ks.cm.antivirus.applock.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * The title bar has slid down behind the search bar: it is hidden, and the keyboard is left as it
 * is.
 */
class RecommendedAppMoveDownEndListener implements Animation.AnimationListener {
    final AppLockRecommendedAppActivity activity;

    RecommendedAppMoveDownEndListener(AppLockRecommendedAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.titleLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
