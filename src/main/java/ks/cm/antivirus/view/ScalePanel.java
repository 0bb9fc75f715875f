/*
 * A RelativeLayout that draws its content shrunk by a scale factor, centred horizontally. It
 * covers the first child's area with a coloured rectangle that grows more opaque as the scale
 * drops, and it draws nothing at or below 0.6. Geometry is captured once on the first draw, and
 * each draw recomputes the vertical shift and the overlay alpha from the current scale. setScale
 * invalidates only when the value actually changes.
 */
package ks.cm.antivirus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public final class ScalePanel extends RelativeLayout {
	private boolean transparentBackground = false;
	private Paint paint;
	private boolean initialized;
	private int originalWidth;
	private int originalHeight;
	private int centerY;
	private RectF panelRect;
	private View childView;
	private float childLeft;
	private float childRight;
	private float childTop;
	private float childBottom;
	private int translateY;
	private int alphaValue;
	private final float upperScaleThreshold = 0.85F;
	private final float lowerScaleThreshold = 0.6F;
	private float scale = 1.0F;
	
        public ScalePanel(Context context) {
		super(context);
		initPaint();
	}

	public ScalePanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public ScalePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public void setPanelBackgroudColor(int panelBackgrouldColor) {
		this.paint.setColor(panelBackgrouldColor);
	}

	private void initPaint() {
		this.paint = new Paint();
	}

	public void setBackgroundShouldTransparent(boolean transparent) {
		this.transparentBackground = transparent;
	}

	/**
	 * Only sets the layout height; the originalHeight field keeps the size captured on the first
	 * draw.
	 */
	public void setOriginalHeight(int originalHeight) {
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = originalHeight;
		setLayoutParams(params);
	}

	public void setScale(float scale) {
		if (Float.compare(this.scale, scale) != 0) {
			this.scale = scale;
			invalidate();
		}
	}

	/**
	 * Expects a first child. Sizes captured here are never refreshed, so a later resize keeps the
	 * first geometry.
	 */
	private void updateLayout() {
		if (!this.initialized) {
			this.initialized = true;
			this.originalWidth = getWidth();
			this.originalHeight = getHeight();
			this.centerY = (this.originalHeight / 2);
			this.panelRect = new RectF();
			this.childView = getChildAt(0);
			this.childLeft = ((this.originalWidth - this.childView.getWidth()) / 2);
			this.childTop = ((this.originalHeight - this.childView.getHeight()) / 2);
			this.childRight = (this.childLeft + this.childView.getWidth());
			this.childBottom = (this.childTop + this.childView.getHeight());
		}
		// With an even height, centerY is exactly half, so translateY = centerY / scale. Example:
		// height 400 and scale 0.8 give 250, and dispatchDraw maps y to 200 + 0.8(y - 250) = 0.8y,
		// keeping the top edge fixed.
		this.translateY = (int) ((this.centerY + (this.originalHeight / 2.0F - this.centerY)
				* this.scale) / this.scale);

		this.alphaValue = computeAlpha();
		if (this.alphaValue != -1) {
			// When the child is taller than the panel, the overlay ends 15px short of the panel
			// height measured from childTop; otherwise it ends at the child's bottom.
			float bottom = ((this.childView.getHeight() * this.scale) > this.originalHeight * this.scale) ? (this.childTop
					+ this.originalHeight * this.scale / this.scale - 15.0F)
					: (this.childBottom);
			this.panelRect.set(this.childLeft, this.childTop, this.childRight, bottom);
			if (!this.transparentBackground) {
				// An alphaValue of 255 gives a transparent overlay and 0 an opaque one; with
				// transparentBackground set, the paint keeps its colour's own alpha.
				this.paint.setAlpha(255 - this.alphaValue);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		updateLayout();
		// At scale exactly 1 the children draw normally with no overlay; at an alpha of -1 nothing
		// is drawn.
		if (Float.compare(this.scale, 1.0F) == 0) {
			super.dispatchDraw(canvas);
		} else if (this.alphaValue != -1) {
			canvas.translate(this.originalWidth / 2.0F, this.originalHeight / 2.0F);
			canvas.scale(this.scale, this.scale);
			canvas.translate(-this.originalWidth / 2.0F, -this.translateY);
			super.dispatchDraw(canvas);
			// Drawn after the children so that it covers them.
			canvas.drawRect(this.panelRect, this.paint);
		}
	}

	private int computeAlpha() {
		// Returns 255 above 0.85, rises linearly between 0.6 and 0.85 (0.725 gives 127), and
		// returns -1 at or below 0.6.
		return Float.compare(this.scale, 0.85F) > 0 ? 255 : Float
				.compare(this.scale, 0.6F) > 0 ? (int) ((this.scale - 0.6F)
				/ (0.85F - 0.6F) * 255.0F) : -1;
	}
}
