package ks.cm.antivirus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring around the scan button: an arc from the begin angle to the end angle (degrees, 0 at
 * three o'clock, clockwise) whose first part, by the percent, is drawn with the progress
 * drawable over the background drawable. A cancelled scan stops moving the arc.
 */
public class ScanProgressView extends View {
    private static final float STROKE_DP = 6f;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint headPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private float beginAngle = 0f;
    private float endAngle = 360f;
    private float percent = 0f;
    private boolean cancelScan = false;
    private boolean roundHead = true;
    private boolean forSdCardScan = false;
    private int progressRes = -1;
    private int progressBgRes = -1;
    private Bitmap progressBitmap;
    private Bitmap progressBgBitmap;

    public ScanProgressView(Context context) {
        this(context, null);
    }

    public ScanProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = STROKE_DP * context.getResources().getDisplayMetrics().density;
        for (Paint p : new Paint[] { bgPaint, progressPaint }) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(stroke);
        }
        bgPaint.setColor(0x33FFFFFF);
        progressPaint.setColor(0xFFFFFFFF);
        headPaint.setColor(0xFFFFFFFF);
        headPaint.setStyle(Paint.Style.FILL);
    }

    public void setBeginAngel(float angle) {
        beginAngle = angle;
        invalidate();
    }

    public void setEndAngel(float angle) {
        endAngle = angle;
        invalidate();
    }

    public void setCancelScan(boolean cancel) {
        cancelScan = cancel;
    }

    public void setNeedRoundProgressHead(boolean need) {
        roundHead = need;
        invalidate();
    }

    public void setUsedFroSDCardScan(boolean used) {
        forSdCardScan = used;
    }

    public boolean isUsedForSDCardScan() {
        return forSdCardScan;
    }

    /**
     * The drawables of the progress and of its background; the last two (the head and its
     * shadow) may be -1 for none.
     */
    public void setProgressDrawables(int progress, int progressBg, int head, int headShadow) {
        progressRes = progress;
        progressBgRes = progressBg;
        progressBitmap = null;
        progressBgBitmap = null;
        requestLayout();
        invalidate();
    }

    /** Percent from 0 to 100; ignored while the scan is cancelled. */
    public void setPercent(float percent) {
        if (cancelScan) {
            return;
        }
        this.percent = Math.max(0f, Math.min(100f, percent));
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

    public void resetProgress() {
        percent = 0f;
        cancelScan = false;
        invalidate();
    }

    private Bitmap load(int res) {
        if (res <= 0) {
            return null;
        }
        try {
            return BitmapFactory.decodeResource(getResources(), res);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private void applyShader(Paint paint, Bitmap bitmap) {
        if (bitmap != null && arcRect.width() > 0 && arcRect.height() > 0) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) arcRect.width()),
                    Math.max(1, (int) arcRect.height()), true);
            BitmapShader shader = new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            android.graphics.Matrix m = new android.graphics.Matrix();
            m.setTranslate(arcRect.left, arcRect.top);
            shader.setLocalMatrix(m);
            paint.setShader(shader);
        } else {
            paint.setShader(null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        progressBitmap = null;
        progressBgBitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = progressPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - stroke;
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        arcRect.set(left, top, left + size, top + size);
        if (progressBitmap == null && progressRes > 0) {
            progressBitmap = load(progressRes);
            applyShader(progressPaint, progressBitmap);
        }
        if (progressBgBitmap == null && progressBgRes > 0) {
            progressBgBitmap = load(progressBgRes);
            applyShader(bgPaint, progressBgBitmap);
        }
        float sweep = endAngle - beginAngle;
        canvas.drawArc(arcRect, beginAngle, sweep, false, bgPaint);
        float done = sweep * percent / 100f;
        if (done > 0) {
            canvas.drawArc(arcRect, beginAngle, done, false, progressPaint);
            if (roundHead) {
                double rad = Math.toRadians(beginAngle + done);
                float cx = arcRect.centerX() + (float) (Math.cos(rad) * size / 2f);
                float cy = arcRect.centerY() + (float) (Math.sin(rad) * size / 2f);
                canvas.drawCircle(cx, cy, stroke / 2f, headPaint);
            }
        }
    }
}
