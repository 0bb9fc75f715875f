package ks.cm.antivirus.find.friends.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

/**
 * When the list title has moved away for the search bar, the title hides and the search box takes
 * the keyboard.
 */
class SearchShowAnimListener implements Animation.AnimationListener {
    final ChooseFriendGuideActivity activity;

    SearchShowAnimListener(ChooseFriendGuideActivity activity) {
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
        activity.mMainTitleLayout.setVisibility(View.GONE);
        activity.mSearchKeyword.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(activity.mSearchKeyword, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
