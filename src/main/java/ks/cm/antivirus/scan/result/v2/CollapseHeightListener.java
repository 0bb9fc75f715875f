/*
 * Shrinks a view's height from startHeight toward zero as a value animator runs, writing into the
 * given layout params.
 */
package ks.cm.antivirus.scan.result.v2;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

final class CollapseHeightListener implements ValueAnimator.AnimatorUpdateListener {
    final ViewGroup.LayoutParams params;
    final int startHeight;
    final View view;

    CollapseHeightListener(ViewGroup.LayoutParams params, int startHeight, View view) {
        this.params = params;
        this.startHeight = startHeight;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float interpolatedTime = (Float) animation.getAnimatedValue();
        if (interpolatedTime > 0) {
            // For an animated value of 0.25 and startHeight 200 the height becomes 150; the factor
            // 200f / 200f is 1.
            final float height = (1 - interpolatedTime) * startHeight * 200f / 200f;
            params.height = (int) height;
        } else {
            // Values at or below zero restore the full height.
            params.height = startHeight;
        }
        // A height of 0 or less is not pushed with setLayoutParams, so at value 1 the view keeps
        // its last applied height.
        if (params.height > 0) {
            view.setLayoutParams(params);
        }
    }
}
