package ks.cm.antivirus.find.friends.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the search bar has moved away, it hides.
 */
class SearchHideAnimListener implements Animation.AnimationListener {
    final ChooseFriendGuideActivity activity;

    SearchHideAnimListener(ChooseFriendGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.mOperTitleLayout.setVisibility(View.GONE);
    }
}
