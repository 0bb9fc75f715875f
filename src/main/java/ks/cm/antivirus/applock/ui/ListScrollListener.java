/*
 * Watches the app list and, on the first scroll-state change only, asks the activity to switch
 * search mode to 2 when the search bar is not already visible.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
	final AppLockRecommendedAppActivity activity;
	/**
	 * One-shot latch: set on the first scroll event and never cleared, so later scrolls do
	 * nothing.
	 */
	private boolean scrolled;
	
	ListScrollListener(AppLockRecommendedAppActivity activity) {
		this.activity = activity;
		scrolled = false;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (!scrolled) {
			scrolled = true;
			// Skips the switch when search is already showing, so an open search is not replaced
			// by mode 2.
			if (activity.searchLayout.getVisibility() != View.VISIBLE) {
				activity.switchSearchMode(2);
			}
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
