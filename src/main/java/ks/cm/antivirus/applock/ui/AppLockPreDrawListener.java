package ks.cm.antivirus.applock.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.alterel.security_x86.R;

/**
 * Widens the popup menu rows once, just before drawing, while needsWidthFix is set.
 */
class AppLockPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final AppLockActivity activity;

    AppLockPreDrawListener(AppLockActivity a) {
        this.activity = a;
    }

    @Override
    public boolean onPreDraw() {
        if (activity.needsWidthFix) {
            // Stretch every menu row to the measured width of the menu
            ViewGroup menuContent = (ViewGroup) activity.menuPopup.getContentView().findViewById(R.id.menu_main_layout);
            int n = menuContent.getChildCount();
            // The menu's measured width is available here because pre-draw comes after measuring.
            int width = menuContent.getMeasuredWidth();
            for (int i = 0; i < n; i++) {
                View view = menuContent.getChildAt(i);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = width;
                view.setLayoutParams(params);
            }
            // Cleared so the rows are resized only once. Returning false skips this frame so the new widths are laid out first.
            activity.needsWidthFix = false;
            return false;
        }
        return true;
    }
}
