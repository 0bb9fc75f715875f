/*
 * Moves PercentSurfaceView's currentAngle linearly, by interpolated time, from a start value to an
 * end value over a set duration. It redraws the view each frame only when the view is hardware
 * accelerated.
 */
package ks.cm.antivirus.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class PercentSurfaceAnimation extends Animation {
	final PercentSurfaceView view;
	private float startValue = 0f;
	private float endValue = 0f;
	private float currentValue = 0f;

	public PercentSurfaceAnimation(PercentSurfaceView view, float fromValue, float toValue, long totalDuration) {
		super();
		this.view = view;
		currentValue = fromValue;
		startValue = fromValue;
		endValue = toValue;
		setDuration(totalDuration);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// From 0 to 100 at interpolated time 0.25, the value is 0 + 100 * 0.25 = 25.
		currentValue = startValue + (endValue - startValue) * interpolatedTime;
		view.currentAngle = currentValue;
		try {
			// Any exception from the check or the redraw is printed, and the angle already set for
			// this frame stays.
			if (HardwareAccelerationUtil.isHardwareAccelerated(this.view)) {
				this.view.invalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setAnimationListener(AnimationListener listener) {
		super.setAnimationListener(listener);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
	}
}
