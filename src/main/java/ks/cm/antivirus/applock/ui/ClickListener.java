package ks.cm.antivirus.applock.ui;

import android.view.View;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.util.AppLockPrefs;

/**
 * Title buttons and settings menu items of the lock screen. The menu closes on every item click.
 */
class ClickListener implements View.OnClickListener {
    final AppLockScreenView view;

    ClickListener(AppLockScreenView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_title_btn_right:
                view.toggleSettingsMenu();
                break;
            case R.id.main_title_btn_theme:
                view.hideSettingsMenu();
                // The new-theme dot is cleared once the theme list is opened.
                AppLockPrefs.getInstance().setTrackingEnabled(false);
                view.mThemePoint.setVisibility(View.GONE);
                if (view.mLockListener != null) {
                    view.mLockListener.onClosed();
                }
                break;
            case R.id.applock_menu_item_start_applock:
            case R.id.applock_menu_item_disable_lock:
                view.hideSettingsMenu();
                if (view.mLockListener != null) {
                    view.mLockListener.onViewAttached(v);
                }
                break;
            case R.id.applock_menu_item_not_bother:
                view.hideSettingsMenu();
                view.showConfirmDialog();
                break;
            case R.id.applock_menu_item_forget_pattern:
                view.hideSettingsMenu();
                view.showForgotPasswordDialog();
                break;
            default:
                break;
        }
    }
}
