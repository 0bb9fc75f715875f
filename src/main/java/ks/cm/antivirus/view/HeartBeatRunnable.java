/*
 * Loads the view's resources, then hands the redraw to an InvalidateRunnable posted on the view's
 * handler.
 */
package ks.cm.antivirus.view;

class HeartBeatRunnable implements Runnable {
	final HeartBeatView view;

	HeartBeatRunnable(HeartBeatView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.initResources();

		// redraw on the handler's thread
		view.handler.post(new InvalidateRunnable(this));
	}
}
