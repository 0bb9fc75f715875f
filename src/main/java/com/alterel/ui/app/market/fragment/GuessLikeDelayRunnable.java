/*
 * Second step of GuessLikeRunnable: once the list scroll has run, it refreshes the guess-like
 * heart in MarketPicksFragment if the panel exists.
 */
package com.alterel.ui.app.market.fragment;

class GuessLikeDelayRunnable implements Runnable {

	final GuessLikeRunnable runnable;
	
	GuessLikeDelayRunnable(GuessLikeRunnable r) {
		runnable = r;
	}
	
	@Override
	public void run() {
		if (runnable.fragment.mGuessLikeLayout != null) {
			runnable.fragment.mGuessLikeLayout.updateHeart();
		}
	}

}
