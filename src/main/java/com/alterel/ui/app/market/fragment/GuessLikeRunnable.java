/*
 * Scrolls the MarketPicksFragment list to the guess-like row, then refreshes that row's heart.
 */
package com.alterel.ui.app.market.fragment;

import android.os.Build;

import com.alterel.util.DimenUtils;

class GuessLikeRunnable implements Runnable{
	final MarketPicksFragment fragment;
	
	GuessLikeRunnable(MarketPicksFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		// smoothScrollToPositionFromTop needs API 11; older devices refresh the heart at once
		// without scrolling.
		if (Build.VERSION.SDK_INT >= 11) {
			if (fragment.mListView != null && fragment.getActivity() != null) {
				int duration = 150; // milliseconds;
				fragment.mListView.smoothScrollToPositionFromTop(2,
						- DimenUtils.dpToPx(fragment.getActivity(), 65.0F), duration);
			}
			if (fragment.mHandler != null) {
				// The 150 ms delay equals the scroll duration, so the heart updates once the
				// scroll has run.
				fragment.mHandler.postDelayed(new GuessLikeDelayRunnable(this), 150);
			}
		} else {
			if (fragment.mGuessLikeLayout != null) {
				fragment.mGuessLikeLayout.updateHeart();
			}
		}
	}
}
