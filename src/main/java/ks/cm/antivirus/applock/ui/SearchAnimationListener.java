/*
 * When the search bar's animation ends, hides the bar. If the activity's showKeyboard flag is set,
 * it also forces the soft keyboard open for searchInput and focuses it. Start and repeat events
 * are ignored.
 */
package ks.cm.antivirus.applock.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

class SearchAnimationListener implements Animation.AnimationListener {
    final AppLockActivity activity;
    SearchAnimationListener(AppLockActivity activity) {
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
        activity.searchBar.setVisibility(View.GONE);
        if (activity.showKeyboard) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard open until it is explicitly hidden, rather than
            // closing it when focus moves.
            inputManager.toggleSoftInputFromWindow(activity.searchInput.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            activity.searchInput.requestFocus();
        }
    }
}
