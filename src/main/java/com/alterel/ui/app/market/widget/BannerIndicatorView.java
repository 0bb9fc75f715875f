package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The row of dots under a carousel: one dot per page, the checked one drawn solid.
 */
public class BannerIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int checked = -1;
    private final float radius;
    private final float gap;

    public BannerIndicatorView(Context context) {
        this(context, null);
    }

    public BannerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
    }

    public void addIndicator() {
        count++;
        if (checked < 0) {
            checked = 0;
        }
        invalidate();
    }

    public void removeIndicator() {
        if (count > 0) {
            count--;
        }
        if (checked >= count) {
            checked = count - 1;
        }
        invalidate();
    }

    /** Drops every dot. */
    public void removeAllViews() {
        count = 0;
        checked = -1;
        invalidate();
    }

    public void check(int index) {
        if (index >= 0 && index < count) {
            checked = index;
            invalidate();
        }
    }

    public void clearCheck() {
        checked = -1;
        invalidate();
    }

    public int getIndicatorCount() {
        return count;
    }

    public int getCheckedIndex() {
        return checked;
    }

    public void showIndicator() {
        setVisibility(VISIBLE);
    }

    public void hideIndicator() {
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = count * 2 * radius + Math.max(0, count - 1) * gap;
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == checked ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
