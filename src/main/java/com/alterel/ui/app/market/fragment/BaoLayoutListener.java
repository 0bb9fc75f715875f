/*
 * Starts the Bao card show animation once, on the first global layout of the card layout, and
 * disables the list until the animation ends.
 */
package com.alterel.ui.app.market.fragment;

import android.view.ViewTreeObserver;

class BaoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MarketPicksFragment fragment;
	
	BaoLayoutListener(MarketPicksFragment f) {
		fragment = f;
	}
	
	@Override
	public void onGlobalLayout() {
		// Unregistering first keeps later layout passes from starting the animation again.
		fragment.mBaoCardLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		fragment.mBaoCardLayout.startShowAnimation(fragment.mListCache);
		fragment.mListView.setEnabled(false);
	}
}
