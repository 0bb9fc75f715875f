package antivirus.antitheft;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.alterel.util.DebugLog;

/**
 * A view shown above every other window, added straight to the WindowManager. Subclasses set
 * {@link #view} (and adjust {@link #layoutParams}) before the first {@link #show()}.
 */
public class OverlayWindow {

    private static final String TAG = "OverlayWindow";

    protected final WindowManager windowManager;
    protected final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    protected View view;

    private boolean showing = false;

    public OverlayWindow(Context context) {
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Shown over the keyguard and kept in front; the view still takes key events for Back.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    }

    /** Adds the view to the screen; does nothing while it is already shown or has no view. */
    public void show() {
        if (showing || view == null || windowManager == null) {
            return;
        }
        try {
            windowManager.addView(view, layoutParams);
            showing = true;
        } catch (Exception e) {
            DebugLog.d(TAG, "can't show overlay: " + e.getMessage());
        }
    }

    /** Removes the view from the screen; does nothing while it is not shown. */
    public void hide() {
        if (!showing || view == null || windowManager == null) {
            return;
        }
        try {
            windowManager.removeView(view);
        } catch (Exception e) {
            DebugLog.d(TAG, "can't hide overlay: " + e.getMessage());
        }
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }
}
