package ks.cm.antivirus.junk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.ValueAnimator;

import java.util.Locale;

/**
 * Shows a junk size in large digit bitmaps with its unit, and animates from one size to the next.
 * The digit bitmaps come from ShadowBitmapCache, which this view holds until destroy.
 */
public class ShadowSizeView extends FrameLayout {

    /** Hears each step of a size animation, in the unit shown. */
    public interface SizeChangedCallBack {
        void onSizeChanged(float size);
    }

    private static final long ANIMATION_MS = 300;

    private final SizeView sizeView;
    private SizeChangedCallBack callBack;
    private ShadowBitmapCache bitmapCache;

    public ShadowSizeView(Context context) {
        this(context, null);
    }

    public ShadowSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmapCache = ShadowBitmapCache.getInstance().acquire();
        sizeView = new SizeView(context);
        addView(sizeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SizeView getSizeView() {
        return sizeView;
    }

    public void setSizeChangedCallBack(SizeChangedCallBack callBack) {
        this.callBack = callBack;
    }

    /** Stops any animation and gives the digit bitmaps back to the cache. */
    public void destroy() {
        sizeView.cancelAnimation();
        if (bitmapCache != null) {
            bitmapCache.release();
            bitmapCache = null;
        }
    }

    /** The digits; setSize animates to the new value. */
    public class SizeView extends View {
        private long size = 0;
        private ValueAnimator animator;
        private final Paint unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SizeView(Context context) {
            super(context);
            unitPaint.setColor(Color.WHITE);
            unitPaint.setTextSize(context.getResources().getDisplayMetrics().scaledDensity * 16);
        }

        public long getSize() {
            return size;
        }

        public void setSize(long newSize) {
            cancelAnimation();
            animator = ValueAnimator.ofObject(new LongValueEvaluator(ShadowSizeView.this),
                    Long.valueOf(size), Long.valueOf(newSize));
            animator.setDuration(ANIMATION_MS);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    size = (Long) animation.getAnimatedValue();
                    invalidate();
                    if (callBack != null) {
                        callBack.onSizeChanged(scaled(size));
                    }
                }
            });
            animator.start();
        }

        void cancelAnimation() {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            ShadowBitmapCache cache = bitmapCache;
            if (cache == null) {
                return;
            }
            String digits = String.format(Locale.US, "%.1f", scaled(size));
            float x = 0;
            float bottom = 0;
            for (int i = 0; i < digits.length(); i++) {
                char c = digits.charAt(i);
                Bitmap bitmap = c == '.' ? cache.getDotBitmap() : cache.getSizeBitmap(c - '0');
                if (bitmap == null || bitmap.isRecycled()) {
                    continue;
                }
                canvas.drawBitmap(bitmap, x, 0, null);
                x += bitmap.getWidth();
                bottom = Math.max(bottom, bitmap.getHeight());
            }
            canvas.drawText(unit(size), x, bottom > 0 ? bottom : unitPaint.getTextSize(), unitPaint);
        }
    }

    static float scaled(long bytes) {
        if (bytes >= 1024L * 1024 * 1024) {
            return bytes / (1024f * 1024 * 1024);
        }
        if (bytes >= 1024L * 1024) {
            return bytes / (1024f * 1024);
        }
        return bytes / 1024f;
    }

    static String unit(long bytes) {
        if (bytes >= 1024L * 1024 * 1024) {
            return "GB";
        }
        if (bytes >= 1024L * 1024) {
            return "MB";
        }
        return "KB";
    }
}
