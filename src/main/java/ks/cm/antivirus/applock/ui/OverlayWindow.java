package ks.cm.antivirus.applock.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alterel.security_x86.R;

/**
 * A full screen view shown above other apps through the WindowManager. Subclasses inflate
 * rootView and adjust windowParams; onWindowAttached adds rootView to the window manager and
 * onHide removes it.
 */
public class OverlayWindow {

    protected final Context windowContext;
    protected final WindowManager windowManager;
    protected final WindowManager.LayoutParams windowParams;
    protected View rootView;
    private boolean showing = false;

    public OverlayWindow(Context context) {
        windowContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowParams = new WindowManager.LayoutParams();
        windowParams.type = Build.VERSION.SDK_INT >= 26
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        onWindowAttached();
    }

    public void hide() {
        onHide();
    }

    /**
     * With animate set, the root view fades out first and the window is removed when the fade
     * ends; the listener, when given, follows the fade.
     */
    public void hide(boolean animate, Animation.AnimationListener listener) {
        if (!animate || rootView == null || !showing) {
            onHide();
            if (listener != null) {
                listener.onAnimationStart(null);
                listener.onAnimationEnd(null);
            }
            return;
        }
        Animation fadeOut = AnimationUtils.loadAnimation(windowContext, R.anim.intl_alpha_out_normal_applock);
        fadeOut.setAnimationListener(new HideAnimationListener(listener));
        rootView.startAnimation(fadeOut);
    }

    /**
     * Adds rootView to the window manager once; later calls while showing do nothing.
     */
    public void onWindowAttached() {
        if (showing || rootView == null || windowManager == null) {
            return;
        }
        try {
            windowManager.addView(rootView, windowParams);
            showing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes rootView from the window manager if it is showing.
     */
    public void onHide() {
        if (!showing || rootView == null || windowManager == null) {
            showing = false;
            return;
        }
        try {
            windowManager.removeView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showing = false;
    }

    private class HideAnimationListener implements Animation.AnimationListener {
        private final Animation.AnimationListener next;

        HideAnimationListener(Animation.AnimationListener next) {
            this.next = next;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (next != null) {
                next.onAnimationStart(animation);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            onHide();
            if (next != null) {
                next.onAnimationEnd(animation);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
