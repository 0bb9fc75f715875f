/*
 * Runs when the animation that opens search mode ends: it hides the title bar and, if the activity
 * is still resumed, opens the soft keyboard on the search field.
 */
package ks.cm.antivirus.applock.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

class InputAnimationListener implements Animation.AnimationListener {
	final AppLockRecommendedAppActivity activity;
	
	InputAnimationListener(AppLockRecommendedAppActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.titleLayout.setVisibility(View.GONE);
		// Only forces the keyboard while the resumed flag is set, so an animation ending after the
		// screen has gone into the background does not pop up input.
		if (activity.resumed) {
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// SHOW_FORCED keeps the keyboard up until it is toggled off, then focus moves to the
			// search field so typed text lands there.
			imm.toggleSoftInputFromWindow(activity.searchInput.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
			activity.searchInput.requestFocus();
		}
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
}
