package ks.cm.antivirus.scan.result.v2;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class RemoveItemAnimationUtil {

    /**
     * Animates a list row out. A null view is ignored and the callback is not invoked.
     */
    @SuppressLint("NewApi")
    public static void animateRemoval( final View view, final AnimationEndCallback callback, boolean isFromCompoundGroup ) {
        if( view == null ) {
            return;
        }

        // Property animators need API 11, so older devices use a view animation instead.
        if ( Build.VERSION.SDK_INT < 11 ) {
            // Type 2 is Animation.RELATIVE_TO_PARENT: X goes from 0 to -1, one parent width to the
            // left, while Y stays put.
            Animation animation = new TranslateAnimation( 2, 0, 2, -1, 2, 0, 2, 0 );

            animation.setDuration(200);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setAnimationListener(new HideAfterAnimationListener(view, callback));

            view.startAnimation(animation);
        } else {
            animateWithValueAnimators(view, callback, isFromCompoundGroup);
        }
    }

    /**
     * Size is read before starting, so the listeners get the original height and width; a view not
     * yet laid out reports 0.
     */
    @SuppressLint("NewApi")
    private static void animateWithValueAnimators(final View view, final AnimationEndCallback callback, boolean isFromCompoundGroup) {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        final int height = view.getHeight();
        final int width = view.getWidth();

        ValueAnimator heightAnimator = ValueAnimator.ofFloat(0, 1.0f);
        heightAnimator.addUpdateListener(new CollapseHeightListener(lp, height, view));

        ValueAnimator widthAnimator = ValueAnimator.ofFloat(0, 1.0f);
        widthAnimator.addUpdateListener( new SlideTranslationListener(view, width) );

        AnimatorSet set = new AnimatorSet();
        // Duration and interpolator set on the set apply to both animators.
        set.setDuration( 200 );
        set.setInterpolator( new DecelerateInterpolator() );
        // Rows from a compound group also collapse in height; other rows only slide.
        if( isFromCompoundGroup ) {
            set.play( heightAnimator ).with( widthAnimator );
        }else{
            set.play( widthAnimator );
        }
        set.addListener( new SlideOutAnimatorListener( view, callback ) );
        set.start();
    }

    /**
     * Called when a row's removal animation has finished.
     */
    public interface AnimationEndCallback {
        public abstract void onAnimationEnd();
    }
}
