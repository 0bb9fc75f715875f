/*
 * Slides a view left as an animator runs, by distance times the animated value.
 */
package ks.cm.antivirus.scan.result.v2;

import android.animation.ValueAnimator;
import android.view.View;

final class SlideTranslationListener implements ValueAnimator.AnimatorUpdateListener {
    final View view;
    final int distance;

    SlideTranslationListener(View view, int distance) {
        this.view = view;
        this.distance = distance;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float interpolatedTime = (Float) animation.getAnimatedValue();
        // For a value of 0.5 and a distance of 300 the view moves to -150 pixels; the factor 200f
        // / 200f is 1.
        final float translation = interpolatedTime * 200f / 200f * distance * -1;
        view.setTranslationX(translation);
    }
}
