package ks.cm.antivirus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pie that fills clockwise from the top with the progress (0 to max). animateProgressTo moves
 * the progress one step every animationSpeed ms.
 */
public class ProgressPieView extends View {
    private static final int DEFAULT_MAX = 100;
    private static final int DEFAULT_ANIMATION_SPEED = 25;

    final Handler handler = new Handler(Looper.getMainLooper());
    int animationSpeed = DEFAULT_ANIMATION_SPEED;

    private int max = DEFAULT_MAX;
    private int progress = 0;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ProgressRunnable runnable;

    public ProgressPieView(Context context) {
        this(context, null);
    }

    public ProgressPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(0x33FFFFFF);
        backgroundPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(0xFFFFFFFF);
        progressPaint.setStyle(Paint.Style.FILL);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        if (max <= 0) {
            throw new IllegalArgumentException("max must be positive");
        }
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        if (progress < 0 || progress > max) {
            throw new IllegalArgumentException("progress out of range: " + progress);
        }
        this.progress = progress;
        invalidate();
    }

    public void setAnimationSpeed(int speedMs) {
        this.animationSpeed = speedMs;
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setBackgroundPieColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    /** Moves the progress up to target, one step at a time. */
    public void animateProgressTo(int target) {
        stopAnimating();
        runnable = new ProgressRunnable(this, target);
        handler.post(runnable);
    }

    public void stopAnimating() {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimating();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        bounds.set(left, top, left + size, top + size);
        canvas.drawOval(bounds, backgroundPaint);
        canvas.drawArc(bounds, -90f, 360f * progress / max, true, progressPaint);
    }
}
