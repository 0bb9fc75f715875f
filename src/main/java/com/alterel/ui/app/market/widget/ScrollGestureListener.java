package com.alterel.ui.app.market.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * Lets a MyScrollView inside a vertical list keep a sideways drag: once a drag is more sideways
 * than upright, the parents are asked not to take the touch over.
 */
public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MyScrollView scrollView;

    public ScrollGestureListener(MyScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        ViewParent parent = scrollView.getParent();
        if (parent != null && Math.abs(distanceX) > Math.abs(distanceY)) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }
}
