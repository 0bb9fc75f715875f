package ks.cm.antivirus.scan.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

/**
 * Draws a shield, a glow and a light band that are clipped below a moving scan line, and a caption
 * under the shield. Nothing is drawn until ShieldPreDrawListener has loaded the bitmaps and set
 * the layout.
 */
public class ScanningView extends View {

	static final String TAG = "ScanningView";

	Paint bitmapPaint = new Paint();
	Paint strokePaint = new Paint();
	Paint textPaint = new Paint();
	Paint maskPaint = new Paint();
	private PaintFlagsDrawFilter drawFilter = null;
	
	/** Whether the bitmaps and layout have been set up. */
	boolean initialized = false;

	/** Height of the shield area. */
	int shieldHeight = 0;
	/** Width of the shield area. */
	int shieldWidth = 0;
	/**
	 * Width the shield and glow bitmaps are scaled to (0 keeps their size).
	 */
	int scaledBitmapWidth = 0;

	/** The top y-coordinate of the scan area. */
	int scanTop = 0;

	/** Height of the scan area. */
	int scanHeight = 0;

	/** The current scan effect y-coordinate. */
	float scanY = 0;

	Rect viewRect = new Rect();
	Rect clipRect = new Rect();
	Rect shieldRect = new Rect();
	Rect glowRect = new Rect();
	Rect lightRect = new Rect();
	Rect shieldMaskRect = new Rect();
	Rect maskRect = new Rect();

	Bitmap shieldBitmap = null;
	Bitmap glowBitmap = null;
	Bitmap lightBitmap = null;
	Bitmap maskBitmap = null;
	protected String text;
	protected float textX;
	int textY;
	private ScanAnimation fullScanAnim;
	ScanAnimation halfScanAnim;
	OnPreDrawCallback preDrawCallback = null;
	OnAnimFinishCallBack animFinishCallback = null;
	private Drawable overlayDrawable;

	/**
	 * ctor for layout inflation
	 * 
	 * @param context
	 * @param attrs
	 */
	public ScanningView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	interface OnPreDrawCallback {
		void onSizeReady(int width, int height);
	}

	public OnPreDrawCallback getPreDrawCallback() {
		return preDrawCallback;
	}

	public void setCallback(OnPreDrawCallback preDrawCallback) {
		this.preDrawCallback = preDrawCallback;
	}

	
	public interface OnAnimFinishCallBack {
		void onAnimFinished();
	}
	public OnAnimFinishCallBack getAnimFinishCallBack() {
		return animFinishCallback;
	}

	public void setAnimFinishCallBack(OnAnimFinishCallBack mAnimFinishCallBack) {
		animFinishCallback = mAnimFinishCallBack;
	}

	/**
	 * Set shield bitmap and glow bitmap res id; the view size is then chosen
	 * from the screen.
	 * 
	 * @param bitmapResId
	 * @param glowResId
	 */
	public void showShield(final int bitmapResId, final int glowResId, Drawable overlayDrawable) {
		showShieldWithOffset(bitmapResId, glowResId, overlayDrawable, 0, 0);
	}

	public void showShieldWithOffset(final int bitmapResId, final int glowResId,
			final Drawable overlayDrawable, final int callerHeight, final int callerWidth) {
		// Calls after setup do nothing. Each call before setup adds another listener, but every
		// listener returns at once after the first one sets initialized.
		if (!initialized) {
			this.overlayDrawable = overlayDrawable;
			bitmapPaint.setDither(false);
			/**
			 * Paint.ANTI_ALIAS_FLAG 抗锯齿标志，Paint.DITHER_FLAG 防抖动标志，
			 * Paint.FILTER_BITMAP_FLAG 开启图像过滤
			 */
			drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
					| Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
			// Setup waits for a pre-draw pass so the measured size can serve as a fallback. The
			// listener is never removed and returns true at once after setup.
			getViewTreeObserver().addOnPreDrawListener(
					new ShieldPreDrawListener(this, callerHeight, callerWidth, bitmapResId,
							glowResId));
		}
	}

	/**
	 * The full animation runs for half the first argument, then once in reverse, so together they
	 * take the whole first argument (2000 gives two 1000 ms sweeps). When it ends, the half
	 * animation runs once for the second argument's milliseconds.
	 */
	public void initAnimations(int hallfSpeed, int fullSpeed) {
		fullScanAnim = new ScanAnimation(this);
		fullScanAnim.setDuration(hallfSpeed / 2);
		fullScanAnim.setRepeatMode(Animation.REVERSE);
		fullScanAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		fullScanAnim.setRepeatCount(1);
		fullScanAnim.setAnimationListener(new FullScanAnimationListener(this));
		// mHalfScanAnimation
		halfScanAnim = new ScanAnimation(this);
		halfScanAnim.setDuration(fullSpeed);
		halfScanAnim.setInterpolator(new LinearInterpolator());
		halfScanAnim.setAnimationListener(new HalfScanAnimationListener(this));

	}

	/**
	 * Does nothing until initAnimations has been called.
	 */
	public void startFullScanAnim() {
		if (fullScanAnim != null) {
			super.startAnimation(fullScanAnim);
		}

	}

	/**
	 * Center rect toCenter inside rect inThisRect, in place (changes left, top,
	 * right, bottom coord. in place).
	 * 
	 * @param toCenter
	 *            Rect to center.
	 * @param inThisRect
	 *            Center the rect inside this one.
	 */
	void centerRect(Rect toCenter, Rect inThisRect) {
		// Margins come only from the two sizes, so the result is centred only when inThisRect
		// starts at 0,0, as viewRect does. Odd differences round down: width 101 in 200 gives a
		// left margin of 49.
		int leftMargin = (inThisRect.width() - toCenter.width()) / 2;
		int topMargin = (inThisRect.height() - toCenter.height()) / 2;
		toCenter.set(leftMargin, topMargin, leftMargin + toCenter.width(), topMargin
				+ toCenter.height());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Before setup, text and the bitmaps are still null.
		if (!initialized) {
			return;
		}
		
		canvas.setDrawFilter(drawFilter);

		// The band spans scanHeight starting at scanY. Since scanY moves from the shield bottom up
		// to scanTop, the glow shows only below the scan line.
		clipRect.top = (int) scanY + 1; 
		clipRect.bottom = (int) (scanHeight + scanY);

		canvas.save();
		if (shieldBitmap != null) {
			canvas.drawBitmap(shieldBitmap, null, shieldRect,bitmapPaint);
		}

		clipRect.top = (int) scanY;
		canvas.restore();
		if (overlayDrawable != null) {
			canvas.save();
			overlayDrawable.setBounds(shieldMaskRect);
			overlayDrawable.draw(canvas);
			// maskBitmap is drawn only when an overlay drawable was given.
			canvas.drawBitmap(maskBitmap, null, maskRect, bitmapPaint);
			canvas.restore();
		}

		canvas.save();
		// The glow and light bitmaps are drawn only inside the band below the scan line.
		canvas.clipRect(clipRect, Region.Op.INTERSECT);
		if (shieldBitmap != null) {
			canvas.drawBitmap(glowBitmap, null, glowRect, bitmapPaint);
		}
		// lightRect starts at y 0, so this translate puts the light band's top edge on the scan
		// line.
		canvas.translate(0, scanY);

		if (shieldBitmap != null) {
			canvas.drawBitmap(lightBitmap, null, lightRect, maskPaint);
		}
		canvas.restore();

		canvas.save();
		canvas.drawText(text, textX, textY, textPaint);
		canvas.restore();
	}

	/**
	 * Returns a bitmap twice as wide, with the source on the left and its horizontal flip on the
	 * right: 40x10 in gives 80x10 ARGB_8888 out. On success the source is recycled and must not be
	 * used again. Null in gives null out. On OutOfMemoryError the partial bitmaps are recycled and
	 * the source is returned unchanged.
	 */
	public static Bitmap createMirroredBitmap(Bitmap pSourceBitmap) {
		Bitmap newSourceBitmap = null;
		Bitmap NewBitmap = null;
		int newWidth = 0;

		if (pSourceBitmap == null) {
			newSourceBitmap = null;
		} else {
			boolean bCreateSucceed = false;

			try {
				int width = pSourceBitmap.getWidth();
				int height = pSourceBitmap.getHeight();
				// 创建操作图片用的matrix对象
				Matrix matrix = new Matrix(); 

				// 水平翻转图片
				matrix.preScale(-1f, 1f);

				// 镜像操作
				newSourceBitmap = Bitmap.createBitmap(pSourceBitmap, 0, 0, //x,y 轴的起始坐标值
						width, height, matrix, false);

				// 双倍原始图片的宽度
				newWidth = 2 * width;

				// 根据水平镜像得到的 Bitmap 将其围绕 y 轴投影一层并拼接
				NewBitmap = Bitmap.createBitmap(newWidth, height, Bitmap.Config.ARGB_8888);
				Canvas oCanvas = new Canvas(NewBitmap);
				oCanvas.drawBitmap(pSourceBitmap, 0, 0, null);
				oCanvas.drawRect(width, 0, width, height, new Paint());
				oCanvas.drawBitmap(newSourceBitmap, width, 0, null);

				Paint oPaint = new Paint();
				oCanvas.drawRect(width, 0, width, NewBitmap.getHeight(), oPaint);
				oCanvas = null;

				bCreateSucceed = false;
			} catch (OutOfMemoryError e) {
				bCreateSucceed = true;
				System.gc();
			}

			if (bCreateSucceed == true) {
				if (newSourceBitmap != null) {
					newSourceBitmap.recycle();
					newSourceBitmap = null;
				}

				if (NewBitmap != null) {// 如果创建失败，还原返回
					NewBitmap.recycle();
					NewBitmap = null;
				}
			} else {
				if (newSourceBitmap != null) {
					newSourceBitmap.recycle();
					newSourceBitmap = null;
				}
				if (pSourceBitmap != null) {
					pSourceBitmap.recycle();
					pSourceBitmap = null;
				}

				return NewBitmap;
			}
		}

		return pSourceBitmap;
	}

	/**
	 * The finish callback is cleared first so a later end of the half animation reports to nobody.
	 * The half animation is dropped before the full one is cancelled, so the end that the cancel
	 * reports starts no second sweep, and a running sweep is cleared from the view. All bitmaps are
	 * recycled while initialized stays true, so the view must not be drawn after this.
	 */
	public void release() {
	
		
		animFinishCallback = null;
		halfScanAnim = null;
	 	
		if (fullScanAnim != null) {
			fullScanAnim.cancel();
		}
		clearAnimation();
		if (shieldBitmap != null) {
			shieldBitmap.recycle();
		}
		if (glowBitmap != null) {
			glowBitmap.recycle();
		}
	 
		
		if (lightBitmap != null) {
			lightBitmap.recycle();
		}
		if (maskBitmap != null) {
			maskBitmap.recycle();
		}
	}
}
