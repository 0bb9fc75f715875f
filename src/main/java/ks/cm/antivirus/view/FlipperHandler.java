/*
 * Drives automatic flipping of a KsViewFlipper: each message of type 1 shows the next child and
 * queues another after flipInterval.
 */
package ks.cm.antivirus.view;

import android.os.Handler;
import android.os.Message;

class FlipperHandler extends Handler {
	final KsViewFlipper flipper;
	
	FlipperHandler(KsViewFlipper flipper) {
		this.flipper = flipper;
	}

	@Override
	public void handleMessage(Message msg) {
		// Once running is false, no new message is queued, so the chain stops.
		if (msg.what == 1 && this.flipper.running) {
			this.flipper.showNext();
    		sendMessageDelayed(obtainMessage(1), this.flipper.flipInterval);
		}
	}
}
