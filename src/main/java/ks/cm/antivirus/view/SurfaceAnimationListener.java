/*
 * Turns off a PercentSurfaceView's drawing cache when an animation starts and turns it back on
 * when the animation ends. The cache is therefore off only while frames are changing.
 */
package ks.cm.antivirus.view;

import android.view.animation.Animation;

class SurfaceAnimationListener implements Animation.AnimationListener {
	final PercentSurfaceView view;
	
	SurfaceAnimationListener(PercentSurfaceView view) {
		this.view = view;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		view.setDrawingCacheEnabled(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		view.setDrawingCacheEnabled(false);
	}
}
