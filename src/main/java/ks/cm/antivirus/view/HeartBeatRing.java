/*
 * Holds one ring of the heartbeat drawing: its centre, colour and alpha, a stroke Paint built from
 * them, and a HeartBeatAnimation with a decelerating curve. A RingAnimationListener clears the
 * ended flag when the animation starts, sets it when it ends, and then redraws the view.
 */
package ks.cm.antivirus.view;

import android.graphics.Paint;
import android.view.animation.DecelerateInterpolator;

class HeartBeatRing {
	HeartBeatView view;
	private Paint paint;
	private float centerX;
	private float centerY;
	private int alpha;
	private int color;
	private HeartBeatAnimation animation;
	private int duration;
	/**
	 * Set to true by the listener when the ring animation finishes and to false when it starts.
	 */
	private boolean ended = false;

	HeartBeatRing(HeartBeatView view
			, float centerX, float centerY, int alpha, int color,
			int duration) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.alpha = alpha;
		this.color = color;
		this.duration = duration;
		this.view = view;

		// The Paint is set up once here; later setColor or setAlpha calls change only the fields,
		// not this Paint.
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		paint.setAlpha(alpha);

		animation = new HeartBeatAnimation(this.view);
		animation.setDuration(duration);
		// A factor of 2 makes the slowdown toward the end stronger than the default decelerate
		// curve.
		animation.setInterpolator(new DecelerateInterpolator(2));
		animation.setAnimationListener(new RingAnimationListener(this));
	}

	public boolean isStarted() {
		// With no animation set, the ring counts as started.
		if (this.animation == null)
			return true;

		return this.animation.hasStarted();
	}

	public boolean isEnded() {
		return ended;
	}

	public void setEnded(boolean ended) {
		this.ended = ended;
	}

	public Paint getPaint() {
		return paint;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public float getCenterX() {
		return centerX;
	}

	public void setCenterX(float centerX) {
		this.centerX = centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public void setCenterY(float centerY) {
		this.centerY = centerY;
	}

	public int getAlpha() {
		return alpha;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public HeartBeatAnimation getAnimation() {
		return animation;
	}

	public void setAnimation(HeartBeatAnimation animation) {
		this.animation = animation;
	}

	public int getDuration() {
		return duration;
	}

	/**
	 * Keeps the animation's duration in step with the field, so animation must not be null here.
	 */
	public void setDuration(int duration) {
		this.duration = duration;
		this.animation.setDuration(duration);
	}
}
