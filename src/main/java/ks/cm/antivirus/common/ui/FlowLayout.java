/*
 * Lays children out left to right and wraps to a new row when the next child would pass the right
 * edge of the content area. onMeasure sizes each visible child, tracks the rows, stores the row
 * height in lineHeight and reports its own size. onLayout repeats the same wrapping with the
 * measured widths and places each row lineHeight below the previous one, so it relies on onMeasure
 * having run. Gaps come from each child's FlowLayoutLayoutParams.
 */
package ks.cm.antivirus.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {
    private int lineHeight;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The width spec's size is used as the wrap width, so it has to carry a real size.
        assert (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED);

        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        int count = getChildCount();
        int line_height = 0;

        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();

        int childHeightMeasureSpec;
        // Children may be as tall as the content height only when the parent caps it; otherwise
        // their height is unconstrained.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        } else {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                FlowLayoutLayoutParams lp = (FlowLayoutLayoutParams) child.getLayoutParams();

                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        childHeightMeasureSpec);
                int childw = child.getMeasuredWidth();
                // line_height is never reset between rows, so it holds the tallest child height
                // plus verticalMargin seen so far; its final value is stored in lineHeight and
                // used for every row in onLayout.
                line_height = Math.max(line_height, child.getMeasuredHeight() + lp.verticalMargin);

                // Wrap when the child would end past the content's right edge. Example: content
                // width 100, no padding, three 40-wide children with horizontalMargin 1: xpos goes
                // 0, 41, 82, and the third child wraps because 82 + 40 > 100.
                if (xpos + childw > width + getPaddingLeft()) {
                    xpos = getPaddingLeft();
                    ypos += line_height;
                }

                xpos += childw + lp.horizontalMargin;
            }
        }
        this.lineHeight = line_height;

        int heightSize = ypos + line_height - getPaddingTop();

        // UNSPECIFIED takes the content height, and AT_MOST shrinks to it when smaller. EXACTLY
        // keeps the spec size.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = heightSize;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            if (heightSize < height) {
                height = heightSize;
            }
        }
        // The measured width is always the spec size, whatever the content needs.
        setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(),
                height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params get margins of 1 horizontally and vertically.
        return new FlowLayoutLayoutParams(1, 1);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // onMeasure and onLayout cast each child's params to FlowLayoutLayoutParams, so only that
        // type is accepted.
        return p instanceof FlowLayoutLayoutParams;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        final int count = getChildCount();
        // Right edge of the content area in the view's own coordinates, the same limit as width +
        // paddingLeft in onMeasure.
        int width = r - l - getPaddingRight();
        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final int childw = child.getMeasuredWidth();
                final int childh = child.getMeasuredHeight();
                FlowLayoutLayoutParams lp = (FlowLayoutLayoutParams) child.getLayoutParams();

                if (xpos + childw > width) {
                    xpos = getPaddingLeft();
                    ypos += lineHeight;
                }

                child.layout(xpos, ypos, xpos + childw, ypos + childh);
                xpos += childw + lp.horizontalMargin;
            }
        }
    }
}
