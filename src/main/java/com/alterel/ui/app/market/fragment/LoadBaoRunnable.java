/*
 * Runnable that calls loadBao on the fragment of a PosIdLoadTask; that task posts it 200 ms after
 * its load finishes.
 */
package com.alterel.ui.app.market.fragment;

class LoadBaoRunnable implements Runnable {
	
	final PosIdLoadTask task;
	
	LoadBaoRunnable(PosIdLoadTask t) {
		task = t;
	}
	
	@Override
	public void run() {
		task.fragment.loadBao();
	}

}
