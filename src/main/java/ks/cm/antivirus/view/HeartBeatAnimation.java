/*
 * An animation whose frames write alpha, scale and radius fields instead of a Transformation, for
 * the owner to read through the getters. The radius starts from the HeartBeatView's radius.
 */
package ks.cm.antivirus.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class HeartBeatAnimation extends Animation {

	private float scale;
	private int alpha;
	private float radius;
	
	public HeartBeatAnimation(HeartBeatView view) {
		radius = view.getRadius();
	}

	public int getAlpha() {
		return alpha;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public float getRadius() {
		return radius;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getScale() {
		return scale;
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation t) {
		float value = interpolatedTime;
		scale = 1f;
		// Alpha fades linearly. At interpolated time 0.5 it is (1 - 0.5) * 255 = 127 after
		// truncation.
		alpha = (int) ((1f - value) * 255f);
		// Adds to the stored radius on every frame, so growth builds up over all frames applied.
		radius = radius + value * 5f;
	}
}
