package ks.cm.antivirus.view;

import android.os.Handler;
import android.os.Message;

/**
 * Restarts the pulse animation of a {@link HeartBeatView} unless all
 * animations are stopped.
 */
class HeartBeatHandler extends Handler {
	final HeartBeatView view;

	HeartBeatHandler(HeartBeatView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any message restarts the pulse, whatever its what. stopAllAnim blocks the restart.
		if (!view.stopAllAnim) {
			view.pulseAnimation.start();
			view.invalidate();
		}
	}
};
