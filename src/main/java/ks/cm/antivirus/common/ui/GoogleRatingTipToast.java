/*
 * A Toast that shows an inflated icon-and-text layout and, 1500 ms after show(), starts a looping
 * ValueAnimator. Callers call applyContentView before show so the layout becomes the toast's view.
 * The pending start task and the animator are torn down both by cancel() and when the view leaves
 * the window, so the loop also stops when the toast times out on its own.
 */
package ks.cm.antivirus.common.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.utils.ScreenUtils;

public class GoogleRatingTipToast extends Toast {
    final ImageView icon;
    private final TextView text;
    private final Context context;
    private final View contentView;
    Interpolator interpolator;
    private ValueAnimator animator;
    /**
     * Bound to the main looper so the delayed start runs on the UI thread whichever thread calls
     * show().
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public GoogleRatingTipToast(Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(
                R.layout.intl_recommend_google_play_tip_toast_layout, null);
        this.icon = (ImageView) contentView.findViewById(R.id.custom_toast_image);
        this.text = (TextView) contentView.findViewById(R.id.custom_toast_text);
        interpolator = new AccelerateDecelerateInterpolator();
        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacksAndMessages(null);
                if (animator != null) {
                    animator.cancel();
                }
                animator = null;
            }
        });
    }

    public void applyContentView() {
        super.setView(contentView);
    }

    @Override
    public void show() {
        super.show();

        // ToastAnimationTask calls startAnimation after the delay; cancel or detachment removes
        // the task if it has not run yet.
        handler.postDelayed(new ToastAnimationTask(this), 15 * 100);
    }

    @Override
    public void cancel() {
        super.cancel();
        handler.removeCallbacksAndMessages(null);
        if (animator != null) {
            animator.cancel();
        }
        animator = null;
    }

    final void startAnimation() {
        text.setVisibility(View.VISIBLE);
        icon.setVisibility(View.VISIBLE);
        // Positions come from the screen width: for 1080 px, start is 540 + 270 = 810 and target
        // is 810 - 270 = 540; only target is passed to the update listener.
        int start = ScreenUtils.getScreenWidth(context) / 2 + ScreenUtils.getScreenWidth(context)
                / 4;
        int target = start - ScreenUtils.getScreenWidth(context) / 4;
        // A running animator is cancelled before it is replaced, so two loops do not drive the
        // views at once.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0F, 1.0F);
        animator.addUpdateListener(new ToastAnimationUpdateListener(this, target));
        animator.addListener(new ToastAnimationListener(this));
        animator.setDuration(15 * 100);
        // Loops from 0 to 1 over 1500 ms, restarting each time, until cancel() or detachment
        // cancels it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }
}
