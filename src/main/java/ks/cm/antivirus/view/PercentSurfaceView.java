/*
 * Draws a circular progress dial: a percent from 0 to 100 maps linearly onto an angle between
 * beginAngle and endAngle, and that angle both rotates a pointer bitmap and bounds a wedge-shaped
 * clip through which the dial and background bitmaps show. setPercent either starts a
 * PercentSurfaceAnimation from the old angle to the new one or sets currentAngle directly and asks
 * for a redraw. setupDrawingBounds only registers a PercentSurfaceLayoutListener, and onDraw draws
 * nothing while initialized is false. Bitmaps are fetched again from BitmapCache by key when found
 * recycled or after recycleBitmaps.
 */
package ks.cm.antivirus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 扫描动画进度显示
 * 
 */
public class PercentSurfaceView extends View {
    /**
     * Upper bound for the value calcSweepAngle returns; every percent step of 8 or more maps to
     * it.
     */
    private static final int MAX_SWEEP_ANGLE = 800;

    /**
     * Angles are in degrees as Canvas and Path use them, measured clockwise from the positive x
     * axis, so the defaults 90 to 450 span one full turn starting straight down.
     */
    private int beginAngle = 90;
    private int endAngle = 450;

    /**
     * Last value given to setPercent, on a 0 to 100 scale since every angle formula divides it by
     * 100.
     */
    private float percent = 0F;
    private float targetAngle = beginAngle;

    final Rect bitmapRect = new Rect();
    RectF arcRect = new RectF();
    private final Path progressPath = new Path();
    private final Matrix rotateMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint();
    private Paint progressPaint;

    private PaintFlagsDrawFilter drawFilter = null;

    int offsetX = 0;
    int offsetY = 0;

    private PercentSurfaceAnimation currentAnimation = null;

    boolean initialized = false;
    private boolean used4Scan = false;
    private boolean needRoundProgressHead = true;
    boolean usedForSDCardScan = true;

    private boolean needsReload = false;

    Bitmap dialBitmap = null;
    String dialBitmapKey;
    Bitmap baseBitmap = null;
    String baseBitmapKey;
    Bitmap pointerBitmap = null;

    Bitmap bgBitmap = null;

    float translateX = 0;
    float translateY = 0;
    private float bgStartAngle = 0f;

    int anchorX = 0;
    int anchorY = 0;

    private final float startOffset = 0f;
    int topMargin = 0;
    int leftMargin = 0;

    private int counter;
    private float progressWidth;
    private long startTime = -1L;
    private final boolean drawingEnabled = false;

    /**
     * Angle onDraw renders for both the pointer and the progress edge; it is package-visible, and
     * setPercent writes it directly only on its non-animated branch.
     */
    float currentAngle = beginAngle;

    OnScanFinishCallBack scanFinishCallBack;
    OnPreDrawCallback preDrawCallback = null;

    /**
     * cos(PI/2) is about 6e-17 and sin(PI/2) is 1, so the fixed cap in buildProgressPath lands
     * straight below the centre.
     */
    private static final double COS_QUARTER = Math.cos(Math.PI / 2);
    private static final double SIN_QUARTER = Math.sin(Math.PI / 2);
    /**
     * Filled from the beginAngel of the first draw; setBeginAngel clears them.
     */
    private Double cachedSin = null;
    private Double cachedCos = null;

    /**
     * 构建进度条内径形状
     */
    private void buildProgressPath(final RectF boundsRect, final float beginAngel,
            final float endAngel) {
        // Precondition: baseBitmap is non-null, because the path is centred on the middle of that
        // bitmap.
        final float pathX = baseBitmap.getWidth() / 2;
        final float pathY = baseBitmap.getHeight() / 2;

        // diameter holds half the smaller side of boundsRect, the circle's radius; for a 200 by
        // 300 rect it is 100.
        float diameter = (boundsRect.height() / 2F);
        if (boundsRect.width() < boundsRect.height()) {
            diameter = boundsRect.width() / 2F;
        }

        progressPath.reset();
        progressPath.moveTo(pathX, pathY);
        if (cachedCos == null) {
            cachedCos = (Double) Math.cos(beginAngel * Math.PI / 180.0d);
        }
        if (cachedSin == null) {
            cachedSin = (Double) Math.sin(beginAngel * Math.PI / 180.0d);
        }
        // First edge runs from the centre to the start point on the circle, using the cached
        // start-angle trigonometry; the end point below is recomputed on each call because it
        // follows currentAngle.
        progressPath.lineTo((float) (pathX + diameter * cachedCos),
                (float) (pathY + diameter * cachedSin));

        final float outX = (float) (diameter * Math.cos(endAngel * Math.PI / 180.0d));
        final float outY = (float) (diameter * Math.sin(endAngel * Math.PI / 180.0d));
        final float rX = (float) (diameter * COS_QUARTER);
        final float rY = (float) (diameter * SIN_QUARTER);

        // x and y sit at 23/30 of the radius along the end angle; with radius 100 and end angle
        // 450 that is about 76.7 below the centre, while x1 and y1 sit the same distance straight
        // down whatever beginAngle is.
        float x = 23 * outX / 30 + pathX;
        float y = 23 * outY / 30 + pathY;
        final float x1 = 23 * rX / 30 + pathX;
        final float y1 = 23 * rY / 30 + pathY;

        progressPath.lineTo(pathX + outX, pathY + outY);

        // Each cap is a half circle of radius diameter / 19.3 (about 5.2 for radius 100), starting
        // at endAngel for the moving head and at 270 for the fixed one; addArc begins a separate
        // contour for each.
        if (needRoundProgressHead) {
            progressPath.addArc(new RectF(x - diameter / 19.3F, y - diameter / 19.3F, x + diameter
                    / 19.3F, y + diameter / 19.3F), endAngel, 180.0F);
        }
        progressPath.addArc(new RectF(x1 - diameter / 19.3F, y1 - diameter / 19.3F, x1 + diameter
                / 19.3F, y1 + diameter / 19.3F), 270.0F, 180.0F);

        // Outer edge sweeps endAngel - beginAngel degrees clockwise from the start angle; close()
        // then joins the ends of this last contour with a chord.
        progressPath.addArc(new RectF(pathX - diameter, pathY - diameter, pathX + diameter, pathY
                + diameter), beginAngel, endAngel - beginAngel);

        progressPath.close();
    }

    /**
     * Result is 100 per percent of the step when the step is at least 5, otherwise 200, capped at
     * MAX_SWEEP_ANGLE: 10 to 16 gives 600, 10 to 12 gives 200, 10 to 30 gives 800, and any drop
     * gives 200.
     */
    private int calcSweepAngle(final float fromPercentage, final float toPercentage) {
        int angle = 200;
        if (toPercentage - fromPercentage >= 5.0F) {
            angle = (int) ((toPercentage - fromPercentage) * 100.0F);
        }
        return angle >= MAX_SWEEP_ANGLE ? MAX_SWEEP_ANGLE : angle;
    }

    /**
     * Animate percent to change
     * 
     * @param percent
     *            target percent
     * */
    public void setPercent(final float percent) {
        // Passing the current value does nothing, not even a redraw.
        if (this.percent != percent) {
            // Only rises of at least one percent are animated, and never while used4Scan is set;
            // drops, smaller rises and every scan-mode update jump straight to the new angle.
            if (percent - this.percent >= 1.0F && !used4Scan) {
                // The animation starts from the angle of the previous percent, not from
                // currentAngle; with the default angles, 25 to 50 percent animates from 180 to 270
                // degrees.
                final float fromAngle =
                        beginAngle + (endAngle - beginAngle) * this.percent / 100.0F;
                targetAngle = beginAngle + (endAngle - beginAngle) * percent / 100.0F;
                currentAnimation =
                        new PercentSurfaceAnimation(PercentSurfaceView.this, fromAngle,
                                targetAngle, calcSweepAngle(this.percent, percent));
                currentAnimation.setInterpolator(new LinearInterpolator());
                super.startAnimation(currentAnimation);
                currentAnimation
                        .setAnimationListener(new ProgressAnimationListener(this, percent));
            } else {
                // postInvalidate lets this branch run off the UI thread.
                currentAngle = beginAngle + (endAngle - beginAngle) * percent / 100.0F;
                postInvalidate();
            }
            this.percent = percent;
        }
    }

    public float getPercent() {
        return percent;
    }

    public PercentSurfaceView(final Context context, final AttributeSet attrSet) {
        super(context, attrSet);
    }

    /**
     * Returns the dial to zero progress: angle and percent are reset and an animation from
     * beginAngle to itself, with 0 as its last argument, is started with SurfaceAnimationListener
     * attached.
     */
    public void resetProgress() {
        currentAnimation =
                new PercentSurfaceAnimation(this, beginAngle, beginAngle, 0);
        currentAnimation.setInterpolator(new LinearInterpolator());
        currentAngle = beginAngle;
        percent = 0F;
        super.startAnimation(currentAnimation);
        currentAnimation.setAnimationListener(new SurfaceAnimationListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A failure to switch the layer type is only printed, so attaching continues.
        try {
            HardwareAccelerationUtil.useSoftwareLayer(this);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private void setupDrawing(final int dialBitmapResId, final int baseBitmapResId,
            final int pointerBitmapResId, final int bgBitmapResId,
            final int spaceWidth, final int spaceHeight) {
        // Does anything only while initialized is false: it sets paint flags and registers the
        // pre-draw listener with the space sizes and the four resource ids.
        if (initialized == false) {

            // init paint for draw use
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setDither(false);
            // The draw filter sets antialiasing, bitmap filtering and dithering on every paint
            // drawn through the canvas, so dithering applies even though bitmapPaint turns it off.
            drawFilter =
                    new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG
                            | Paint.DITHER_FLAG);

            // init draw bounds,calculate the margin to translate we canvas
            getViewTreeObserver().addOnPreDrawListener(
                    new PercentSurfaceLayoutListener(this, spaceWidth,
                            spaceHeight, dialBitmapResId, baseBitmapResId, pointerBitmapResId,
                            bgBitmapResId));
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (initialized) {
            canvas.setDrawFilter(drawFilter);
            canvas.save();
            canvas.translate(translateX + offsetX, translateY + offsetY);

            // After recycleBitmaps, all four bitmaps are fetched again once, the dial and base by
            // their stored keys and the pointer and background by fixed keys.
            if (needsReload) {
                needsReload = false;
                final BitmapCache mgr = BitmapCache.getInstance(getContext());
                dialBitmap = mgr.getBitmap(dialBitmapKey);
                baseBitmap = mgr.getBitmap(baseBitmapKey);
                pointerBitmap = mgr.getBitmap("key_bitmap_pointer");
                bgBitmap = mgr.getBitmap("key_bitmap_bg");
            }

            // 绘制底座
            if (baseBitmap != null && usedForSDCardScan) {
                if (baseBitmap.isRecycled()) {
                    baseBitmap =
                            BitmapCache.getInstance(getContext()).getBitmap(baseBitmapKey);
                }
                canvas.drawBitmap(baseBitmap, 0, 0, bitmapPaint);
            }

            // 绘制指针
            if (pointerBitmap != null) {
                // Pointer turns about its own centre by the progress so far minus bgStartAngle;
                // with beginAngle 90, currentAngle 270 and bgStartAngle 0 it turns 180 degrees.
                rotateMatrix.setRotate(currentAngle - beginAngle - bgStartAngle,
                        pointerBitmap.getWidth() / 2, pointerBitmap.getHeight() / 2);
                if (pointerBitmap.isRecycled()) {
                    pointerBitmap =
                            BitmapCache.getInstance(getContext()).getBitmap("key_bitmap_pointer");
                }

                canvas.drawBitmap(pointerBitmap, rotateMatrix, bitmapPaint);
            }

            // 绘制进度条
            if (dialBitmap != null) {
                // The clip is rebuilt each frame from currentAngle and holds for both the dial and
                // the background drawn over it; the base and pointer were drawn earlier and are
                // not clipped.
                buildProgressPath(arcRect, beginAngle, currentAngle);

                // A failing clipPath is ignored, leaving the dial and background drawn unclipped.
                try {
                    canvas.clipPath(progressPath);
                } catch (final Exception e) {
                }

                if (dialBitmap.isRecycled()) {
                    dialBitmap =
                            BitmapCache.getInstance(getContext()).getBitmap(dialBitmapKey);
                }
                // bitmapRect is both source and destination, so the dial is drawn unscaled over
                // that region.
                canvas.drawBitmap(
                        dialBitmap,
                        bitmapRect,
                        bitmapRect,
                        bitmapPaint);

                if (bgBitmap != null) {
                    // 绘制背景
                    if (bgBitmap.isRecycled()) {
                        bgBitmap =
                                BitmapCache.getInstance(getContext()).getBitmap("key_bitmap_bg");
                    }
                    canvas.drawBitmap(
                            bgBitmap,
                            bitmapRect,
                            bitmapRect,
                            bitmapPaint);
                }
            }
            // Undoes the translation and the clip so neither carries over to later drawing on this
            // canvas.
            canvas.restore();
        }
    }

    /**
     * Same as setupDrawing with both space sizes set to 0.
     */
    public void setupDrawingBounds(final int dialBitmapResId, final int baseBitmapResId,
            final int pointerBitmapResId, final int bgBitmapResId) {
        setupDrawing(dialBitmapResId, baseBitmapResId, pointerBitmapResId, bgBitmapResId, 0, 0);
    }

    /**
     * Does not move currentAngle or targetAngle. The next draw refreshes the cached sine and cosine.
     */
    public void setBeginAngel(final int beginAngel) {
        this.beginAngle = beginAngel;
        cachedSin = cachedCos = null;
    }

    public void setEndAngel(final int endAngel) {
        this.endAngle = endAngel;
    }

    public boolean isUsed4Scan() {
        return used4Scan;
    }

    public void setUsed4Scan(final boolean used4Scan) {
        this.used4Scan = used4Scan;
    }

    public void setBgStartAngel(final float bgStartAngel) {
        this.bgStartAngle = bgStartAngel;
    }

    public OnScanFinishCallBack getScanFinishCallBack() {
        return scanFinishCallBack;
    }

    public void setScanFinishCallBack(
            final OnScanFinishCallBack scanFinishCallBack) {
        this.scanFinishCallBack = scanFinishCallBack;
    }

    public float getDefaultPercent() {
        return 0F;
    }

    public boolean isNeedRoundProgressHead() {
        return needRoundProgressHead;
    }

    public void setNeedRoundProgressHead(final boolean needRoundProgressHead) {
        this.needRoundProgressHead = needRoundProgressHead;
    }

    public boolean isUsedForSDCardScan() {
        return usedForSDCardScan;
    }

    public void setUsedFroSDCardScan(final boolean usedFroSDCardScan) {
        this.usedForSDCardScan = usedFroSDCardScan;
    }

    public void setTopMargin(final int topMargin) {
        this.topMargin = topMargin;
    }

    public void setLeftMargin(final int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public OnPreDrawCallback getPreDrawCallback() {
        return preDrawCallback;
    }

    public void setCallback(final OnPreDrawCallback callback) {
        this.preDrawCallback = callback;
    }

    /**
     * Only drops the references and flags a reload; no bitmap is recycled here, and the next
     * onDraw while initialized refetches all four from BitmapCache.
     */
    public void recycleBitmaps() {
        needsReload = true;
        dialBitmap = null;
        baseBitmap = null;
        pointerBitmap = null;
        bgBitmap = null;
    }

    interface OnPreDrawCallback {
        void onPreDraw(int spaceWidth, int spaceHeight);
    }

    public interface OnScanFinishCallBack {
        public void onScanFinish();
    }
}
