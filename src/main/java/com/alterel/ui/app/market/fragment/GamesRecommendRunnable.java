/*
 * Resumes the MarketPopFragment banner animation; GamesLoadTask posts this 200 ms after showing
 * the banner.
 */
package com.alterel.ui.app.market.fragment;

class GamesRecommendRunnable implements Runnable {
	final GamesLoadTask task;
	
	GamesRecommendRunnable(GamesLoadTask t) {
		task = t;
	}
	
	@Override
	public void run() {
		if (task.fragment.mRecommandLayout != null) {
			task.fragment.mRecommandLayout.resumeAnimation();
		}
	}
}
