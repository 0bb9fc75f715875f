/*
 * An animation that only computes a scale for its owner to read, rising from 1 to 1.05 over the
 * run. HeartBeatAnimationListener sets the enabled flag; this class does not check it.
 */
package ks.cm.antivirus.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class PulseAnimation extends Animation {
	private float scale = 1.0f;
	private boolean enabled = false;

	public float getScale() {
		return scale;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float value = interpolatedTime;
		// At interpolated time 0.5 the scale is 1 + 0.5 / 20 = 1.025.
		scale = 1f + value / 20f;
	}
}
