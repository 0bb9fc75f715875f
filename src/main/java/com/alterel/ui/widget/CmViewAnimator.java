package com.alterel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewAnimator;

/**
 * Shows one of its children at a time (setDisplayedChild), without animation: the market uses it
 * for its state pages (loading, list, no network, retry) and for list rows that show one of
 * several cards.
 */
public class CmViewAnimator extends ViewAnimator {
    public CmViewAnimator(Context context) {
        super(context);
    }

    public CmViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Switches only when another child is asked for, so a shown page is not laid out again. */
    @Override
    public void setDisplayedChild(int whichChild) {
        if (whichChild != getDisplayedChild() || getChildCount() == 0) {
            super.setDisplayedChild(whichChild);
        }
    }
}
