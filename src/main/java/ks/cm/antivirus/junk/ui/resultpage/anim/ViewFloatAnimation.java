/*
 * Animation that moves a float linearly from start to end over its duration, stores it as the
 * Valuable value and invalidates the held view whenever it changes, so the view redraws.
 */
package ks.cm.antivirus.junk.ui.resultpage.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 基于时间、浮点设置值的动画
 */
public class ViewFloatAnimation extends Animation implements Valuable {
    View view;
    float value;
    float start;
    float end;

    public ViewFloatAnimation(View view, float start, float end) {
        if (view == null) {
            throw new NullPointerException(
                    "ObjectAnimation(), view can't be null");
        }
        this.view = view;
        this.start = start;
        this.end = end;
    }

    public void setRange(float start, float end) {
        this.start = start;
        this.end = end;
    }

    @Override
    protected void applyTransformation(float interpolatedTime,
            Transformation t) {
        // For start 10, end 30 and interpolatedTime 0.5 this gives 20; any interpolator has
        // already reshaped the time before it arrives here.
        float value = start + (end - start) * interpolatedTime;
        // Equal values are skipped so the view is not redrawn needlessly.
        if (value != this.value) {
            this.value = value;
            view.invalidate();
        }
    }

    @Override
    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public float getValue() {
        return value;
    }

    @Override
    public int getKind() {
        return 0;
    }

}
