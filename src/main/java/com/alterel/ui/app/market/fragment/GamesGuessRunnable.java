/*
 * Scrolls the MarketPopFragment list to the guess-like row, then refreshes that row's heart.
 */
package com.alterel.ui.app.market.fragment;

import android.os.Build;

import com.alterel.util.DimenUtils;

class GamesGuessRunnable implements Runnable {

	final MarketPopFragment fragment;
	
	GamesGuessRunnable(MarketPopFragment f) {
		fragment = f;
	}
	
	
	@Override
	public void run() {
		// smoothScrollToPositionFromTop exists from API 11; older devices skip the scroll and
		// refresh the heart at once.
		if (Build.VERSION.SDK_INT >= 11) {
			if (fragment.mListView != null && fragment.getActivity() != null) {
				int duration = 150; // milliseconds;
				// Item 2 ends 65 dp above the list top, converted to pixels, with the scroll
				// taking 150 ms.
				fragment.mListView.smoothScrollToPositionFromTop(2,
						- DimenUtils.dpToPx(fragment.getActivity(), 65.0F), duration);
			}
			if (fragment.mHandler != null) {
				fragment.mHandler.postDelayed(new GamesGuessDelayRunnable(this), 150);
			}
		} else {
			if (fragment.mGuessLikeLayout != null) {
				fragment.mGuessLikeLayout.updateHeart();
			}
		}
	}

}
