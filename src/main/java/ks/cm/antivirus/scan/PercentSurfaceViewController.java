/*
 * Drives a PercentSurfaceView's percent dial from an infinitely repeating linear Animation. start
 * resets the value, the offset and the speed, then attaches the animation to the view.
 * PercentAnimation and its listener both hold this controller and report frames back through
 * onProgressFrame. That method draws the percent and passes the value to an optional
 * IScanItemListener while enabled. stop clears the start time and the animation, then recycles the
 * view's bitmaps.
 */
package ks.cm.antivirus.scan;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import ks.cm.antivirus.view.PercentSurfaceView;

public class PercentSurfaceViewController {
    private PercentSurfaceView view;
    private int state = 0;

    float speed = 35.f;
    private PercentAnimation animation;
    float currentValue = 0.f;
    float currentOffset = 0.f;
    /**
     * A value of -1 marks that no start time is set; stop puts it back.
     */
    long startTime = -1;
    boolean enabled = true;
    IScanItemListener itemListener;
    float slowSpeed;
    float mediumSpeed;
    float fastSpeed;
    float fastestSpeed;

    public PercentSurfaceViewController(PercentSurfaceView view) {
        this.view = view;
        animation = new PercentAnimation(this);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(1000000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new PercentAnimationListener(this));
        // Each speed is 5, 4 and 5 times the one before it, and speed begins at fastSpeed.
        slowSpeed = 3.3333333e-06F;
        mediumSpeed = 1.6666667e-05F;
        fastSpeed = 6.666667e-05F;
        fastestSpeed = 0.00033333333F;
        // initialize to fast speed
        speed = fastSpeed;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public IScanItemListener getItemListener() {
        return itemListener;
    }

    public void setItemListener(IScanItemListener listener) {
        this.itemListener = listener;
    }

    public void start() {
        currentValue = 0.f;
        currentOffset = 0.f;
        // A restart always begins at fastSpeed, whatever value speed was left at.
        speed = fastSpeed;
        view.startAnimation(animation);
    }

    public void stop() {
        startTime = -1;
        view.clearAnimation();
        view.recycleBitmaps();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /** One frame: the dial shows value (0 to 1) and the listener hears of it while enabled. */
    void onProgressFrame(float value) {
        // A value of 0.42 shows as 42.
        view.setPercent(value * 100);
        if (enabled && itemListener != null) {
            itemListener.onProgress(value);
        }
        // Once the value reaches 1 the animation is removed, so no further frames arrive; the
        // value has already been drawn and sent to the listener.
        if (value >= 1f) {
            view.clearAnimation();
        }
    }

    /**
     * Item listener
     */
    interface IScanItemListener {

      /**
       * called when progress animation end.
       */
      public void onAnimationEnd();

      /**
       * called on progress change.
       * 
       * @param f
       *          current percentage of progress.
       */
      public void onProgress(float f);

      /**
       * called on special progress mark
       * 
       * @param f
       *          current percentage of progress.
       */
      public void onItemProgress(float f);

    };
}
