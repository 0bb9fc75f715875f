/*
 * When run, redraws the HeartBeatView it reaches through its parent HeartBeatRunnable.
 */
package ks.cm.antivirus.view;

class InvalidateRunnable implements Runnable {
	final HeartBeatRunnable parent;

	InvalidateRunnable(HeartBeatRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.view.invalidate();
	}
}
