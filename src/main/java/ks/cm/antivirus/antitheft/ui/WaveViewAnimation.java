/*
 * An Animation with no transformation of its own, used as a timer whose listener callbacks drive
 * other work.
 */
package ks.cm.antivirus.antitheft.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class WaveViewAnimation extends Animation {

	public WaveViewAnimation() {
		super();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
	}
}
