/*
 * Dispatches clicks from the passcode-check screen's title bar, menu button and forgot-passcode
 * views to AppLockCheckPasscodeActivity, choosing the action by view id.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import com.alterel.security_x86.R;

class AppLockPasscodeClickListener implements View.OnClickListener {

    final AppLockCheckPasscodeActivity activity;

    AppLockPasscodeClickListener(AppLockCheckPasscodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // View ids not listed here fall out of the switch and do nothing.
        switch (v.getId()) {
        case R.id.custom_title_layout_left: {
            // finish() runs either way; openMainScan runs before it only when the activity's
            // backToMain flag is set.
            if (activity.backToMain) {
                activity.openMainScan();
            }
            activity.finish();
            break;
        }
        case R.id.main_title_btn_right: {
            activity.toggleMenu();
            break;
        }
        // Toggles the menu, then runs the same forgot-passcode handler as the two views below,
        // because this block has no break.
        case R.id.applock_menu_item_forgot_pattern: {
            activity.toggleMenu();
        } // Intentional fall-through to the forgot-passcode handling.
        case R.id.lock_bottom_text:
        case R.id.lockpattern_forget_password: {
            activity.onForgotPasscodeClicked();
            break;
        }
        }
    }

}
