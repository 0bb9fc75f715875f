package ks.cm.antivirus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.view.View;

import com.android.internal.R;

/**
 * Simple {@link KsViewAnimator} that will animate between two or more views
 * that have been added to it. If requested, can automatically flip between
 * each child at a regular interval.
 */
public class KsViewFlipper extends KsViewAnimator {
    /**
     * TAG and DEBUG are not read anywhere in this class.
     */
    private static final String TAG = "ViewFlipper";
    private static final boolean DEBUG = false;

    private static final int DEFAULT_FLIP_INTERVAL = 3000;

    int flipInterval = DEFAULT_FLIP_INTERVAL;
    private boolean autoStart = false;

    boolean running = false;
    private boolean flipping = false;
    private boolean visibleToUser = false;
    private boolean enabled = true;

    private final int flipCount = 1;
    private final Handler flipHandler;

    public KsViewFlipper(Context context) {
        super(context);
        flipHandler = new FlipperHandler(this);
    }

    public KsViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        flipHandler = new FlipperHandler(this);
        // Interval and autoStart come from the ViewFlipper styleable. The TypedArray must be
        // recycled once both values are read.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ViewFlipper);
        flipInterval = a.getInt(R.styleable.ViewFlipper_flipInterval, DEFAULT_FLIP_INTERVAL);
        autoStart = a.getBoolean(R.styleable.ViewFlipper_autoStart, false);
        a.recycle();
    }

    /**
     * Returns true when the current {@link KsViewFlipper} has been configured to
     * auto start its flipping.
     */
    public boolean isAutoStart() {
        return autoStart;
    }

    /**
     * Returns true if the child views are flipping.
     */
    public boolean isFlipping() {
        return flipping;
    }

    /**
     * Start a timer to cycle through child views
     */
    public void startFlipping() {
        flipping = true;
        updateRunning();
    }

    /**
     * No more flips
     */
    public void stopFlipping() {
        flipping = false;
        updateRunning();
    }

    /**
     * How long to wait before flipping to the next view
     *
     * @param milliseconds
     *            time in milliseconds
     */
    @RemotableViewMethod
    public void setFlipInterval(int milliseconds) {
        // Only affects messages scheduled after this call. A flip message already queued keeps its
        // old delay.
        flipInterval = milliseconds;
    }

    /**
     * On attached to window
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // This only marks the view as flipping. Flips do not start until the window is also
        // visible and the view is enabled.
        if (autoStart) {
            startFlipping();

        }
    }

    /**
     * On Detached from window
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching counts as invisible, so the pending flip message is removed.
        visibleToUser = false;
        updateRunning();
    }

    /**
     * Called when the visibility of the window has changed.
     *
     * @see #VISIBLE
     * @see #INVISIBLE
     * @see #GONE
     *
     * @param visibility:
     *            The new visibility of the window.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visibleToUser = (visibility == View.VISIBLE);
        // Passes false to showChild, where startFlipping and stopFlipping pass true.
        updateRunState(false);
    }

    private void updateRunning() {
        updateRunState(true);
    }

    /**
     * Running requires visible, flipping and enabled together. Work happens only when that value
     * changes, so repeated calls never queue a second message 1.
     */
    private void updateRunState(boolean fromStartFlipping) {
        boolean running = visibleToUser && flipping && enabled;
        if (running != this.running) {
            if (running) {
                showChild(displayedChild, fromStartFlipping);
                Message msg = flipHandler.obtainMessage(1);
                flipHandler.sendMessageDelayed(msg, flipInterval);
            } else {
                flipHandler.removeMessages(1);
            }
            this.running = running;
        }
    }

    /**
     * 设定自动切换
     */
    public void setAutoStart(final boolean autoStart) {
        this.autoStart = autoStart;
    }
}
