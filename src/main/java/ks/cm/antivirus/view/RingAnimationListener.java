/*
 * Copies a HeartBeatRing's animation state into its ended flag, clearing it on start and setting
 * it on end. After setting it, it redraws the ring's view.
 */
package ks.cm.antivirus.view;

import android.view.animation.Animation;

class RingAnimationListener implements Animation.AnimationListener {
	final HeartBeatRing ring;

	RingAnimationListener(HeartBeatRing ring) {
		this.ring = ring;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		ring.setEnded(false);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		ring.setEnded(true);
		ring.view.invalidate();
	}
}
