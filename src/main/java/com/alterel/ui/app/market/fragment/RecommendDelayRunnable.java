/*
 * Resumes the MarketPicksFragment banner animation; RecommendLoadTask posts this 200 ms after
 * showing the banner.
 */
package com.alterel.ui.app.market.fragment;

class RecommendDelayRunnable implements Runnable {
	final RecommendLoadTask task;
	
	RecommendDelayRunnable(RecommendLoadTask t) {
		task = t;
	}
	
	@Override
	public void run() {
		if (task.fragment.mRecommandLayout != null) {
			task.fragment.mRecommandLayout.resumeAnimation();
		}
	}

}
