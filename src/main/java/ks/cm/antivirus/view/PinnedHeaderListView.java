/*
 * ListView that draws one extra header view over its top edge for the first visible row. The
 * adapter must implement PinnedHeaderAdapter: after each layout configureHeaderView asks it
 * whether the header is hidden, fully shown or being pushed up, and lets it fill the header and
 * set its alpha. The header is measured and placed here and drawn in dispatchDraw after the list's
 * rows, and taps that start and end within its area are reported through onHeaderClick instead of
 * reaching the list.
 */
package ks.cm.antivirus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

class PinnedHeaderListView extends ListView {
    private static final int MAX_ALPHA = 255;
    private View pinnedHeader;
    private int headerWidth, headerHeight;
    private boolean headerVisible;
    private PinnedHeaderAdapter pinnedAdapter;

    private float downX;
    private float downY;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A pinned header turns off the fading edge; requestLayout makes onMeasure and onLayout size
     * and place it.
     */
    public void setPinnedHeader(View pinnedHeader) {
        this.pinnedHeader = pinnedHeader;
        if (this.pinnedHeader != null)
            setFadingEdgeLength(0);
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast fails for any adapter that does not implement PinnedHeaderAdapter; a null
        // adapter leaves pinnedAdapter null, and configureHeaderView then returns early.
        pinnedAdapter = (PinnedHeaderAdapter)adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (pinnedHeader != null) {
            // The header gets the list's own measure specs, and its size is kept for layout and
            // for touch hit-testing.
            measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
            headerWidth = pinnedHeader.getMeasuredWidth();
            headerHeight = pinnedHeader.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {

        super.onLayout(changed, left, top, right, bottom);

        if (pinnedHeader != null) {
            pinnedHeader.layout(0, 0, headerWidth, headerHeight);
            // The header is first put back at the top, then its state is set for the first visible
            // row.
            configureHeaderView(getFirstVisiblePosition());
        }

    }

    void configureHeaderView(int position) {

        if (pinnedHeader == null || pinnedAdapter == null) {
            return;
        }

        int state = pinnedAdapter.getPinnedHeaderState(position);

        switch (state) {
            // Hidden only clears the flag; the header keeps its last layout.
            case PinnedHeaderAdapter.PINNED_HIDDEN:
                headerVisible = false;
                break;

            case PinnedHeaderAdapter.PINNED_VISIBLE:
                pinnedAdapter.configurePinnedHeader(pinnedHeader, position, MAX_ALPHA);
                if (pinnedHeader.getTop() != 0) {
                    pinnedHeader.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;

            // The first row's bottom pushes the header up and fades it: with a 40 pixel header and
            // a row bottom of 30, y is -10 and alpha is 255 * 30 / 40 = 191; at a bottom of 40 or
            // more it sits at 0, fully opaque.
            case PinnedHeaderAdapter.PINNED_FADING:
                View child = getChildAt(0);
                // With no row on screen, headerVisible and the header's layout stay as they were.
                if (child != null) {
                    int bottom = child.getBottom();
                    int headerHeight = pinnedHeader.getHeight();
                    int y;
                    int alpha;
                    if (bottom < headerHeight) {
                        y = (bottom - headerHeight);
                        // Guards the division below against a header of zero height.
                        if (headerHeight == 0) {
                            headerHeight = 1;
                        }
                        alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
                    } else {
                        y = 0;
                        alpha = MAX_ALPHA;
                    }
                    pinnedAdapter.configurePinnedHeader(pinnedHeader, position, alpha);
                    if (pinnedHeader.getTop() != y) {
                        // The local headerHeight shadows the field; the layout uses the measured
                        // field while the fade used the laid-out height.
                        pinnedHeader.layout(0, y, headerWidth, this.headerHeight + y);
                    }
                    headerVisible = true;
                }
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible && pinnedHeader != null) {
            // Drawn after the rows so the header covers them.
            drawChild(canvas, pinnedHeader, getDrawingTime());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headerVisible) {
            switch (ev.getAction()) {
                // Presses inside the header's area are consumed so the list never sees them;
                // presses outside fall through.
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    if (downX > headerWidth || downY > headerHeight) {
                        break;
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // A release counts as a header click when it lands inside the header area and
                    // moved less than the header's width and height from the press; other
                    // releases, and all moves, go to the list.
                    float x = ev.getX();
                    float y = ev.getY();
                    float xDiff = Math.abs(x - downX);
                    float yDiff = Math.abs(y - downY);

                    if (x > headerWidth || y > headerHeight) {
                        break;
                    }

                    if (xDiff > headerWidth || yDiff > headerHeight) {
                        break;
                    }
                    if (pinnedHeader != null) {
                        pinnedAdapter.onHeaderClick();
                    }
                    return true;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * State codes returned by getPinnedHeaderState; any other value leaves the header unchanged.
     */
    interface PinnedHeaderAdapter {
        static final int PINNED_HIDDEN = 0;
        static final int PINNED_VISIBLE = 1;
        static final int PINNED_FADING = 2;

        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View v, int position, int alpha);

        void onHeaderClick();

        public boolean isItemPinned(int position);
    }
}
