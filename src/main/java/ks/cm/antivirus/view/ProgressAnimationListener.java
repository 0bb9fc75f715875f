/*
 * Turns off PercentSurfaceView's drawing cache while a progress animation plays and turns it back
 * on when the animation ends. If the animation's target is 100 and a scanFinishCallBack is set, it
 * also calls that callback to report the finished scan.
 */
package ks.cm.antivirus.view;

import android.view.animation.Animation;

class ProgressAnimationListener implements Animation.AnimationListener {
	final PercentSurfaceView view;
	private final float target;

	public ProgressAnimationListener(PercentSurfaceView view, float target) {
		this.view = view;
		this.target = target;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		view.setDrawingCacheEnabled(false);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setDrawingCacheEnabled(true);

		// A float comparison, so only a target of exactly 100 fires the callback.
		if (100 == this.target && view.scanFinishCallBack != null) {
			view.scanFinishCallBack.onScanFinish();
		}
	}
}
