/*
 * Second step of GamesGuessRunnable: once the list scroll has run, it refreshes the guess-like
 * heart if the panel still exists.
 */
package com.alterel.ui.app.market.fragment;

class GamesGuessDelayRunnable implements Runnable {

	final GamesGuessRunnable runnable;
	
	GamesGuessDelayRunnable(GamesGuessRunnable r) {
		runnable = r;
	}
	
	@Override
	public void run() {
		if (runnable.fragment.mGuessLikeLayout != null) {
			runnable.fragment.mGuessLikeLayout.updateHeart();
		}
	}

}
