/*
 * A RelativeLayout that clips its children to a rectangle with separately rounded corners. It
 * takes the four radii from the padding given at construction, then zeroes that padding so that
 * children fill the whole area. Each dispatchDraw rebuilds the clip path from the current radii;
 * setRadii changes them and redraw invalidates so they take effect.
 */
package ks.cm.antivirus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundRectLayout extends RelativeLayout {
	private int topRadius = 0;
	private int rightRadius = 0;
	private int leftRadius = 0;
	private int bottomRadius = 0;
	float[] cornerRadii = new float[8];
	Path clipPath = new Path();

	RectF clipRect = new RectF();
	public RoundRectLayout(Context context) {
		super(context);
		savePaddingAndClear(context);
	}

	public RoundRectLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		savePaddingAndClear(context);
	}

	/**
	 * Padding becomes the radii, left from paddingLeft, top from paddingTop and so on; later calls
	 * read the already-zeroed padding.
	 */
	public void savePaddingAndClear(Context context) {
		topRadius = getPaddingTop();
		leftRadius = getPaddingLeft();
		rightRadius = getPaddingRight();
		bottomRadius = getPaddingBottom();
		setPadding(0, 0, 0, 0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		try {
			// Any exception from the layer helper is printed, and attaching continues.
			HardwareAccelerationUtil.useSoftwareLayer(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Only a canvas whose class is exactly android.graphics.Canvas is clipped; any subclass
		// draws the children unclipped.
		if (!canvas.getClass().getName().equals("android.graphics.Canvas")) {
			super.dispatchDraw(canvas);
			return;
		}

		canvas.save();

		// addRoundRect reads x/y pairs for the top-left, top-right, bottom-right and bottom-left
		// corners, so leftRadius rounds top-left, topRadius top-right, rightRadius bottom-right
		// and bottomRadius bottom-left.
		cornerRadii[0] = leftRadius;
		cornerRadii[1] = leftRadius;

		cornerRadii[2] = topRadius;
		cornerRadii[3] = topRadius;

		cornerRadii[4] = rightRadius;
		cornerRadii[5] = rightRadius;

		cornerRadii[6] = bottomRadius;
		cornerRadii[7] = bottomRadius;

		clipRect.set(0, 0, getWidth(), getHeight());

		clipPath.reset();
		clipPath.addRoundRect(clipRect, cornerRadii, Path.Direction.CCW);
		// Saving and restoring around the clip keeps it from affecting anything drawn after the
		// children.
		canvas.clipPath(clipPath);

		super.dispatchDraw(canvas);

		canvas.restore();
	}

	public void setRadii(int topRadius, int rightRadius, int leftRadius,
			int bottomRadius) {
		this.topRadius = topRadius;
		this.rightRadius = rightRadius;
		this.leftRadius = leftRadius;
		this.bottomRadius = bottomRadius;
	}

	public void redraw() {
		invalidate();
	}

	public int getRightRadius() {
		return rightRadius;
	}

	public int getLeftRadius() {
		return leftRadius;
	}

	public int getBottomRadius() {
		return bottomRadius;
	}

	public int getTopRadius() {
		return topRadius;
	}
}
