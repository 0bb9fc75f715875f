package ks.cm.antivirus.scan.result;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Swipes a row out of a list: the row slides to the side and fades, then collapses its height,
 * and the callback removes the data behind it. The view is handed back with its height restored
 * and hidden, so the list can reuse it.
 */
public class DismissItemFunction {

    /** Told once the row is out. */
    public interface DismissCallbacks {
        void onDismiss(View view);
    }

    private static final long SLIDE_MS = 250;
    private static final long COLLAPSE_MS = 200;

    private final View view;
    private final DismissCallbacks callbacks;

    public DismissItemFunction(View view, DismissCallbacks callbacks) {
        this.view = view;
        this.callbacks = callbacks;
    }

    public View getView() {
        return view;
    }

    /** Starts the swipe of target (normally the row given to the constructor). */
    public void dismiss(final View target) {
        final View row = target != null ? target : view;
        if (row == null) {
            return;
        }
        int width = row.getWidth();
        row.animate().translationX(width > 0 ? width : 1).alpha(0f).setDuration(SLIDE_MS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        row.animate().setListener(null);
                        collapse(row);
                    }
                });
    }

    private void collapse(final View row) {
        final ViewGroup.LayoutParams lp = row.getLayoutParams();
        final int originalHeight = row.getHeight();
        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(COLLAPSE_MS);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The row is reset before the callback, which may make it visible again.
                row.setVisibility(View.INVISIBLE);
                row.setAlpha(1f);
                row.setTranslationX(0);
                if (lp != null) {
                    lp.height = originalHeight;
                    row.setLayoutParams(lp);
                }
                if (callbacks != null) {
                    callbacks.onDismiss(row);
                }
            }
        });
        if (lp != null) {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    lp.height = (Integer) valueAnimator.getAnimatedValue();
                    row.setLayoutParams(lp);
                }
            });
        }
        animator.start();
    }
}
