/*
 * Draws a horizontal strip of app icons that scrolls during a scan, with a pulsing highlight over
 * the center column. Icons are kept in an index-keyed map; refreshItem sets a target index from
 * any thread, and onDraw turns it into a pixel offset once the item width is known from the first
 * measure. Each draw paints six slots around mCurrentIndex, scales each icon by its distance from
 * the center and advances mScrollOffset by mScrollStep. Once a stop has been requested and the
 * strip has reached the end, it reports progress 1.0 to the listener and resets. updateScrollSpeed
 * derives a clamped speed from the distance still to travel.
 */
package ks.cm.antivirus.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.alterel.security_x86.R;

import java.util.HashMap;
import java.util.Map;

import ks.cm.antivirus.common.utils.ScreenUtils;

class ScanAppItemView extends View {
    /**
     * Keys run from 0 to n-1 in insertion order, because addDrawable uses the current size as the
     * next key.
     */
    private final Map<Integer, Drawable> mDrawables;
    private final Object mDrawLock;
    private final Object mStateLock;
    private final Handler mHandler;

    IScanItemListener mListener;
    private final Context mContext;

    private final Drawable mHighlight1;
    private final Drawable mHighlight2;
    private final Drawable mHighlight3;
    /**
     * The strip is laid out as five columns; onMeasure divides the measured width by 5.
     */
    private final int mColumnCount = 5;
    private final int mVisibleColumns = this.mColumnCount;
    private static final int VISIBLE_ITEM_COUNT = 6;
    private final int mHandlerDelayMs = 200;
    private final int mStartIndex = 0;
    private int mHighlightState = 0;
    private int mItemWidth = 0;
    /**
     * Pixels added to mScrollOffset on each draw; reset sets this to 0.
     */
    private int mScrollStep = 20;
    private int mScrollSpeed = 350;
    private static final int SPEED_MAX_FACTOR = 12;
    private static final int SPEED_MIN_FACTOR = 2;
    /**
     * -1 marks the target index, current index and target offset as unset.
     */
    private int mTargetIndex = -1;
    private int mCurrentIndex = -1;
    private int mTargetOffset = -1;
    private int mScrollOffset = 0;
    private int mIconBaseSize = 0;
    private int mIconSizeRange = 0;
    private int mHighlightWidth = 0;
    private long mLastFrameTime = 0;
    private boolean mIsStopping = false;

    private boolean mIsMeasured = false;
    private boolean mIsStarted = false;
    private boolean mIsEnding = false;
    private boolean mIsAtEnd = false;
    private boolean mHighlightBoundsSet = false;

    public ScanAppItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDrawLock = new Object();
        mStateLock = new Object();
        mHandler = new ScanAppItemViewHandler(this);
        mContext = context;

        mDrawables = new HashMap<Integer, Drawable>();

        this.mIconBaseSize = ScreenUtils.dpToPx(this.mContext, 48.0f);
        this.mIconSizeRange = ScreenUtils.dpToPx(this.mContext, 72.0f) - this.mIconBaseSize;
        this.mHighlightWidth = ScreenUtils.dpToPx(this.mContext, 53.0f);

        this.mHighlight1 = context.getResources().getDrawable(R.drawable.intl_scan_highlight1);
        this.mHighlight2 = context.getResources().getDrawable(R.drawable.intl_scan_highlight2);
        this.mHighlight3 = context.getResources().getDrawable(R.drawable.intl_scan_highlight3);
    }

    public void setScanItemListener(final IScanItemListener listener) {
        mListener = listener;
    }

    /**
     * Acts only after a start. The speed goes back to six item widths, as in onMeasure, and
     * mIsMeasured is cleared so the next measure recomputes the item width.
     */
    void reset() {
        if (mIsStarted) {
            clearAnimation();
            mDrawables.clear();
            mIsStarted = false;
            mIsStopping = false;
            mIsAtEnd = false;
            mIsMeasured = false;
            mIsEnding = false;
            mTargetOffset = -1;
            mTargetIndex = -1;
            mScrollOffset = 0;
            mLastFrameTime = 0;
            mCurrentIndex = -1;
            mHighlightState = 0;

            this.mScrollStep = 0;
            this.mScrollSpeed = (this.mItemWidth * 6);
        }
    }

    /**
     * Sets the speed at most once per run, because mLastFrameTime stays 0 until a positive
     * distance is seen. The speed is 80% of the remaining distance divided by the given time in
     * seconds, clamped to 2 to 12 item widths per second. Example: width 100, target 1000, offset
     * 0 and 2000 ms give 800 / 2.0 = 400, which lies inside 200 to 1200.
     */
    public void updateScrollSpeed(final long deltaTimeMs) {
        synchronized (mDrawLock) {
            if (mIsStarted && mLastFrameTime == 0 && mTargetOffset != -1) {
                int delta = (int) ((mTargetOffset - mScrollOffset) * 0.8);

                if (delta > 0) {
                    mLastFrameTime = deltaTimeMs;

                    int newSpeed = (int) (delta / (deltaTimeMs / 1000.0d));

                    if (newSpeed > (this.mItemWidth * 12)) {
                        mScrollSpeed = (this.mItemWidth * 12);
                    } else if (newSpeed < (this.mItemWidth * 2)) {
                        this.mScrollSpeed = (this.mItemWidth * 2);
                    } else {
                        this.mScrollSpeed = newSpeed;
                    }
                } else {
                    // With no distance left, or with an overshoot, the speed falls back to the
                    // minimum of two item widths.
                    this.mScrollSpeed = (this.mItemWidth * 2);
                }
            }

            // A zero time means finish now: maximum speed and the ending flag. If the first branch
            // also ran, 800 / 0.0 is infinite, casts to Integer.MAX_VALUE and is clamped to the
            // same maximum.
            if (deltaTimeMs == 0) {
                this.mScrollSpeed = (this.mItemWidth * 12);
                mIsEnding = true;
            }
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The item width is fixed on the first measure only; for example, a width of 500 px gives
        // 100 px items and a speed of 600.
        if (!this.mIsMeasured) {
            //Calculate the item width
            this.mItemWidth = (this.getMeasuredWidth() / 5);
            this.mScrollSpeed = (this.mItemWidth * 6);
            this.mIsMeasured = true;
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mIsStarted) {
            // The offset is computed here because refreshItem may run before onMeasure has set the
            // item width; index 3 with 100 px items gives 300.
            if (mTargetOffset == -1 && mTargetIndex != -1) {
                mTargetOffset = mTargetIndex * this.mItemWidth;
            }

            drawItems(canvas);
        }

        // The highlight is drawn even before a start.
        drawHighlight(canvas);
    }

    /**
     * Synchronized on the view itself, which is a different monitor from mDrawLock and mStateLock.
     */
    private synchronized void addDrawable(Drawable drawable) {
        mDrawables.put(mDrawables.size(), drawable);
    }

    private int getDrawableCount() {
        return mDrawables.size();
    }

    private synchronized Drawable getDrawableAt(int index) {
        return mDrawables.get(index);
    }

    private void requestStop() {
        mIsStopping = true;
    }

    private void drawItems(Canvas canvas) {
        if (mCurrentIndex != -1) {
            double scale;
            Drawable drawable;
            int drawableWidth;
            int iconSize;
            int drawableCount = getDrawableCount();
            // How far the strip has scrolled past the current item, in pixels.
            int relativeOffset = mScrollOffset - (this.mItemWidth * mCurrentIndex);

            // Past the last icon the strip snaps to exactly the end and marks it, which is what
            // lets a pending stop complete below.
            if (mCurrentIndex >= drawableCount) {
                mCurrentIndex = drawableCount;
                mScrollOffset = (mCurrentIndex * this.mItemWidth);
                relativeOffset = 0;
                mIsAtEnd = true;
            } else {
                mIsAtEnd = false;
            }

            canvas.save();
            canvas.translate(-relativeOffset, 0);

            for (int ii = 0; ii < VISIBLE_ITEM_COUNT; ++ii) {
                // Slots 0 to 5 show items mCurrentIndex-5 through mCurrentIndex; an index outside
                // the map leaves its slot empty.
                int idx = mCurrentIndex + ii - 5;

                if (idx >= 0 && idx < drawableCount) {
                    drawable = getDrawableAt(idx);

                    // Items shrink with their distance from the center column
                    scale = 1.0 - (Math.abs(((2 - ii) * this.mItemWidth) + relativeOffset) / (2.5 * this.mItemWidth));
                    if (drawable != null) {
                        // Worked sizes with relativeOffset 0: slot 2 gives scale 1.0 and the full
                        // 72 dp icon, slot 0 gives 0.2 and about 52.8 dp, and slot 5 gives -0.2
                        // and about 43.2 dp.
                        drawableWidth = ((int) (this.mIconBaseSize + (scale * this.mIconSizeRange)));
                        iconSize = drawableWidth;
                        // The bounds center the square icon within its slot, both horizontally and
                        // vertically.
                        drawable.setBounds(
                                (this.mItemWidth * ii) + ((this.mItemWidth - iconSize) / 2),
                                ((this.getMeasuredHeight() - iconSize) / 2),
                                (this.mItemWidth * ii) + ((this.mItemWidth + iconSize) / 2),
                                ((iconSize + this.getMeasuredHeight()) / 2));

                        drawable.draw(canvas);
                    }
                }
            }

            canvas.restore();

            // The listener also gates the delayed handler message. reset runs either way and
            // clears mIsStarted, so later draws skip the items.
            if (mIsStopping && mIsAtEnd) {
                if (mListener != null) {
                    mListener.onProgress(1.0f);
                    mHandler.sendEmptyMessageDelayed(0, mHandlerDelayMs);
                }

                reset();
            } else {
                // At the end the offset stops growing, which keeps the snapped position.
                if (!mIsAtEnd) {
                    mScrollOffset += this.mScrollStep;
                }
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (this.mHighlight1 != null && this.mHighlight2 != null && this.mHighlight3 != null) {
            int heigth;

            // The bounds are computed once, on the first draw, as a full-height band of
            // mHighlightWidth centered horizontally; a width of 500 with a band of 159 gives a
            // left edge of 170.
            if (!mHighlightBoundsSet) {
                mHighlightBoundsSet = true;

                heigth = ((this.getWidth() - this.mHighlightWidth) / 2);

                this.mHighlight1.setBounds(heigth, 0, (this.mHighlightWidth + heigth), this.getHeight());
                this.mHighlight2.setBounds(heigth, 0, (this.mHighlightWidth + heigth), this.getHeight());
                this.mHighlight3.setBounds(heigth, 0, (this.mHighlightWidth + heigth), this.getHeight());
            }

            synchronized (this.mStateLock) {
                // States 0 to 4 show highlights 1, 2, 3, 2, 1, a rise and fall; any other value
                // draws none.
                switch (this.mHighlightState) {
                    case 0:
                        mHighlight1.draw(canvas);
                        break;
                    case 1:
                        mHighlight2.draw(canvas);
                        break;
                    case 2:
                        mHighlight3.draw(canvas);
                        break;
                    case 3:
                        mHighlight2.draw(canvas);
                        break;
                    case 4:
                        mHighlight1.draw(canvas);
                        break;
                }
            }
        }
    }

    /**
     * The engine reached item index: the strip scrolls on to it. The offset is derived again on
     * the next draw, once the item width is known.
     */
    void refreshItem(int index) {
        // This is the same lock updateScrollSpeed holds while it reads the target fields;
        // postInvalidate lets this method be called off the UI thread.
        synchronized (mDrawLock) {
            mTargetIndex = index;
            mTargetOffset = -1;
        }
        postInvalidate();
    }

    /**
     * Callbacks to the scan screen; in this class only onProgress is called, with 1.0 at the end.
     */
    interface IScanItemListener {
        public void onOffsetChanged(float progress);
        public void onProgress(float progress);
        public void onScanFinished();
    }
}
