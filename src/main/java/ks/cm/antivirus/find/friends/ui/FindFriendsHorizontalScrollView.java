/*
 * Horizontal scroll view that reports edge state to an IScrollStateListener and can check when
 * scrolling has settled. Each layout pass reports both edges, while scroll changes report only
 * crossings of the start and end. checkScrollStopped records the current offset and posts a settle
 * check after settleDelayMs. It assumes exactly one child whose width is the scrollable content.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class FindFriendsHorizontalScrollView extends HorizontalScrollView {
	/**
	 * Delay in milliseconds before the settle check runs after checkScrollStopped.
	 */
	int settleDelayMs = 100;

	public FindFriendsHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScrollChecker();
	}

	public FindFriendsHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScrollChecker();
	}

	public FindFriendsHorizontalScrollView(Context context) {
		super(context);
		initScrollChecker();
	}
	
    private void initScrollChecker() {
        scrollStopChecker = new ScrollSettleRunnable(this);
    }

    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        notifyScrollState();
    }
    
    /**
     * Example: with child width 800, view width 300 and scrollX 500, the test is 800 > 800, which
     * is false, so onReachedEnd fires.
     */
    private void notifyScrollState() {
        if(scrollStateListener != null) {
            View child = this.getChildAt(0);
            // reach the start
            if(getScrollX() == 0) {
                scrollStateListener.onReachedStart();
            } else {
                scrollStateListener.onLeftStart();
            }
            // can scroll right
            if(child.getWidth() > getWidth() + getScrollX()) {
                scrollStateListener.onCanScrollRight();
            } else {
                // reach end
                scrollStateListener.onReachedEnd();
            }
        }
    }
    
    @Override
    protected void onScrollChanged(int newX, int newY, int oldX, int oldY) {
        super.onScrollChanged(newX, newY, oldX, oldY);
        if(scrollStateListener != null) {
            if(newX == 0) {
                scrollStateListener.onReachedStart();
            } else if(oldX == 0) {
                scrollStateListener.onLeftStart();
            }
            // maxScroll is the child width minus the view width; with 800 and 300 it is 500.
            // Moving from 500 to 480 fires onCanScrollRight, and reaching 500 or more fires
            // onReachedEnd.
            int maxScroll = (getChildAt(0).getWidth() - getWidth());
            if(newX >= maxScroll) {
                scrollStateListener.onReachedEnd();
            }
            if(oldX >= maxScroll && newX < maxScroll) {
                scrollStateListener.onCanScrollRight();
            }
        }
    }

    private IScrollStateListener scrollStateListener;
    
    public void setOnScrollStoppedListener(OnScrollStoppedListener listener){
        scrollStoppedListener = listener;
    }
    
    public void setScrollStateListener(IScrollStateListener listener) {
        this.scrollStateListener = listener;
    }

    Runnable scrollStopChecker;
    OnScrollStoppedListener scrollStoppedListener;

    int lastScrollX;

    public void checkScrollStopped(){           
        // Each call saves the current offset and posts another settle check.
        lastScrollX = getScrollX();
        postDelayed(scrollStopChecker, settleDelayMs);
    }

	public interface IScrollStateListener {

	    void onReachedStart();

	    void onReachedEnd();

	    void onLeftStart();

	    void onCanScrollRight();
	}

	public interface OnScrollStoppedListener{
	    void onScrollStopped();
	}
}
