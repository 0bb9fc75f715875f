/*
 * Image view that runs its background frame animation while attached and visible, and stops it
 * when detached or hidden. The background must be an AnimationDrawable for the casts to succeed.
 */
package ks.cm.antivirus.applock.theme.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AnimImageView extends ImageView {

	/**
	 * Keeps start and stop idempotent, so repeated attach and visibility callbacks start or stop
	 * the drawable only once.
	 */
	private boolean animating = false;
	
	public AnimImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimImageView(Context context) {
		super(context);
		setupAnimation();
	}

	private void setupAnimation() {
	}

	private void startAnimation() {
		if (!animating) {
			animating = true;
			AnimationDrawable anim = (AnimationDrawable) getBackground();
			anim.start();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAnimation();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAnimation();
		super.onDetachedFromWindow();
	}

	private void stopAnimation() {
		if (animating) {
			animating = false;
			AnimationDrawable anim = (AnimationDrawable) getBackground();
			anim.stop();
		}
	}

	/**
	 * Any state other than VISIBLE, whether invisible or gone, stops the animation.
	 */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		if (visibility == View.VISIBLE) {
			startAnimation();
		} else {
			stopAnimation();
		}
		super.onVisibilityChanged(changedView, visibility);
	}
}
