/*
 * Sequences the heartbeat. The pulse is enabled while its animation runs, repeat counts 1, 3 and 5
 * each start the matching ripple, and when the animation ends the next pulse is scheduled through
 * the view's handler.
 */
package ks.cm.antivirus.view;

import android.view.animation.Animation;

class HeartBeatAnimationListener implements Animation.AnimationListener {
	final HeartBeatView view;

	HeartBeatAnimationListener(HeartBeatView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		view.pulseAnimation.setEnabled(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		view.pulseCount++;

		// Only odd counts act. The count goes back to 0 once it reaches the ripple matching
		// currentState; for example, currentState 1 resets at count 3, after the second ripple.
		if ((view.pulseCount % 2) != 0) {
			switch (view.pulseCount) {
			case 1:
				view.startRipple(1);
				view.rippleActive[0] = true;
				view.pulseCount = view.currentState != 0 ? view.pulseCount : 0;
				break;

			case 3:
				view.startRipple(2);
				view.rippleActive[1] = true;
				view.pulseCount = view.currentState != 1 ? view.pulseCount : 0;
				break;

			case 5:
				view.startRipple(3);
				view.rippleActive[2] = true;
				view.pulseCount = view.currentState != 2 ? view.pulseCount : 0;
				break;
			}
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.pulseAnimation.setEnabled(false);
		
		if (!view.stopAllAnim) {
			// Removing pending messages first keeps only one restart queued.
			view.handler.removeMessages(0);
			view.handler.sendEmptyMessageDelayed(0, view.pulseDuration);
		}
	}
}
