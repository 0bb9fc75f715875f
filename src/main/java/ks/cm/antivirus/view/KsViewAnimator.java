package ks.cm.antivirus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.android.internal.R;

/**
 * Simple {@link FrameLayout} that animates between two or more views that have
 * been added.
 */
public class KsViewAnimator extends FrameLayout {

    /**
     * The index of the child currently being displayed.
     */
    int displayedChild = 0;

    /**
     * The {@link Animation} currently loaded for "out" transitions.
     */
    Animation outAnimation;

    /**
     * The {@link Animation} currently loaded for "in" transitions.
     */
    Animation inAnimation;

    boolean firstViewPending = true;

    /**
     * Whether this animator animates the very first view before the
     * user takes any action on it.
     */
    boolean animateFirstView = true;

    /**
     * Create a new animator with default parameters.
     */
    public KsViewAnimator(Context context) {
        super(context);
        initAnimator(context, null);
    }

    /**
     * Create a new animator and read its animations from the given attributes.
     */
    public KsViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // View Animator specific attributes <ViewAnimator>
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewAnimator);

        // Indices 0 and 1 of ViewAnimator are read as the in and out animations. An id of 0 means
        // none.
        int resource = a.getResourceId(0, 0);
        if (resource > 0) {
            setInAnimation(context, resource);
        }

        resource = a.getResourceId(1, 0);
        if (resource > 0) {
            setOutAnimation(context, resource);
        }

        // The attribute constructor always animates the first view.
        setAnimateFirstView(true);
        a.recycle();

        // use the measurement specs in the FrameLayout attrs
        // <FrameLayout>
        initAnimator(context, attrs);
    }

    private void initAnimator(Context context, AttributeSet attrs) {
        // use the measurement specs in the FrameLayout attrs
        if (attrs == null) {
            setMeasureAllChildren(true);
        } else {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FrameLayout);
            // Index 1 of FrameLayout is measureAllChildren, default true. GONE children are then
            // measured too, so the size does not change between children.
            setMeasureAllChildren(a.getBoolean(1, true));
            a.recycle();
        }
    }

    /**
     * Sets which child view will be displayed.
     *
     * @param whichChild the index of the child view to display
     */
    @android.view.RemotableViewMethod
    public void setDisplayedChild(int whichChild) {
        // Out-of-range indices wrap. With 3 children, 3 becomes 0 and -1 becomes 2. With no
        // children the index becomes 0.
        displayedChild = whichChild;
        if (whichChild >= getChildCount()) {
            displayedChild = 0;
        } else if (whichChild < 0) {
            displayedChild = getChildCount() - 1;
        }
        boolean hasFocus = getFocusedChild() != null;
        // This will clear old focus if we had it
        showChildAnimated(displayedChild);
        if (hasFocus) {
            // Try to retake focus if we had it
            requestFocus(FOCUS_FORWARD);
        }
    }

    /**
     * Returns the index of the currently displayed child view.
     */
    public int getDisplayedChild() {
        return displayedChild;
    }

    /**
     * Manually shows the next child.
     */
    @android.view.RemotableViewMethod
    public void showNext() {
        setDisplayedChild(displayedChild + 1);
    }

    /**
     * Manually shows the previous child.
     */
    @android.view.RemotableViewMethod
    public void showPrevious() {
        setDisplayedChild(displayedChild - 1);
    }

    /*
     * Shows only the specified child. The other displays Views are exited.
     */
    void showChild(int childIndex, boolean animate) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (i == childIndex) {
                if (animate && inAnimation != null) {
                    child.startAnimation(inAnimation);
                }
                child.setVisibility(View.VISIBLE);
                // Showing any child ends the first-view phase, so every later switch is animated.
                firstViewPending = false;
            } else {
                // Only a visible child animates out. A hidden child that still holds the in
                // animation has it cleared, so the shared animation object is detached from it.
                if (animate && outAnimation != null
                        && child.getVisibility() == View.VISIBLE) {
                    child.startAnimation(outAnimation);
                } else if (child.getAnimation() == inAnimation) {
                    child.clearAnimation();
                }
                child.setVisibility(View.GONE);
            }
        }
    }

    /*
     * Shows only the specified child, animated unless it is the first view
     * and the first view is not to be animated.
     */
    void showChildAnimated(int childIndex) {
        // Animates unless the first view is still pending and animateFirstView is false.
        showChild(childIndex, !firstViewPending || animateFirstView);
    }

    /**
     * Adds the view; only the first child starts visible, later ones are hidden.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // displayedChild is not changed here. The first child added is the visible one.
        if (getChildCount() == 1) {
            child.setVisibility(View.VISIBLE);
        } else {
            child.setVisibility(View.GONE);
        }
    }

    /**
     * Removes all views and also resets the currently displayed child index.
     */
    @Override
    public void removeAllViews() {
        super.removeAllViews();
        displayedChild = 0;
        firstViewPending = true;
    }

    /**
     * Removes the specified view if it is a child of this animator.
     */
    @Override
    public void removeView(View view) {
        int index = indexOfChild(view);
        if (index >= 0) {
            removeViewAt(index);
        }
    }

    /**
     * Removes the child at the given index and keeps a valid child displayed.
     */
    @Override
    public void removeViewAt(int index) {
        // Keeps a valid child shown. If the index fell past the end, the last child is shown. If
        // the displayed child was removed, the child now at its index is shown. Example: with 3
        // children showing 1, removing 1 shows the former child 2.
        super.removeViewAt(index);
        final int childCount = getChildCount();
        if (childCount == 0) {
            displayedChild = 0;
            firstViewPending = true;
        } else if (displayedChild >= childCount) {
            setDisplayedChild(childCount - 1);
        } else if (displayedChild == index) {
            setDisplayedChild(displayedChild);
        }
    }

    @Override
    public void removeViewInLayout(View view) {
        // Routed through removeView so the displayed index stays valid.
        removeView(view);
    }

    @Override
    public void removeViews(int start, int count) {
        super.removeViews(start, count);
        if (getChildCount() == 0) {
            displayedChild = 0;
            firstViewPending = true;
        } else if (displayedChild >= start && displayedChild < start + count) {
            setDisplayedChild(displayedChild);
        }
    }

    @Override
    public void removeViewsInLayout(int start, int count) {
        removeViews(start, count);
    }

    /**
     * Returns the View corresponding to the currently displayed child.
     */
    public View getCurrentView() {
        return getChildAt(displayedChild);
    }

    /**
     * Returns the current animation used to animate a View that enters the
     * screen.
     */
    public Animation getInAnimation() {
        return inAnimation;
    }

    /**
     * Specifies the animation used to animate a View that enters the screen.
     */
    public void setInAnimation(Animation inAnimation) {
        this.inAnimation = inAnimation;
    }

    /**
     * Returns the current animation used to animate a View that exits the
     * screen.
     */
    public Animation getOutAnimation() {
        return outAnimation;
    }

    /**
     * Specifies the animation used to animate a View that exit the screen.
     */
    public void setOutAnimation(Animation outAnimation) {
        this.outAnimation = outAnimation;
    }

    /**
     * Specifies the animation used to animate a View that enters the screen.
     *
     * @param context the application's environment
     * @param resourceID the resource id of the animation.
     */
    public void setInAnimation(Context context, int resourceID) {
        setInAnimation(AnimationUtils.loadAnimation(context, resourceID));
    }

    /**
     * Specifies the animation used to animate a View that exit the screen.
     *
     * @param context the application's environment
     * @param resourceID The resource id of the animation.
     */
    public void setOutAnimation(Context context, int resourceID) {
        setOutAnimation(AnimationUtils.loadAnimation(context, resourceID));
    }

    /**
     * Indicates whether the current View should be animated the first time
     * the animator is displayed.
     *
     * @param animate True to animate the current View the first time it is displayed,
     *                false otherwise.
     */
    public void setAnimateFirstView(boolean animate) {
        animateFirstView = animate;
    }

    @Override
    public int getBaseline() {
        // Delegates to the displayed child, so baseline alignment follows it.
        return getCurrentView() != null ? getCurrentView().getBaseline(): super.getBaseline();
    }

}
