/*
 * Handles clicks on the app-lock screen's title bar, search bar, hint area and popup menu in one
 * switch on the view id. It hands the work to AppLockActivity and reports some actions through
 * AppLockReport. Search mode 1 enters search and 0 leaves it, hintMode chooses between an
 * instruction dialog and the floating-window guide, and the menu entries dismiss the popup.
 */
package ks.cm.antivirus.applock.ui;

import android.os.Build;
import android.view.View;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockReport;
import ks.cm.antivirus.applock.util.AppLockUtils;
import ks.cm.antivirus.common.utils.AccountUtils;

class TitleClickListener implements View.OnClickListener {
    final AppLockActivity activity;

    TitleClickListener(AppLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.custom_title_layout_left:
            // exit
            activity.finish();
            break;
        case R.id.main_title_btn_right:
            // The popup is created on the first tap only; updateTitleBar runs on every tap.
            if (activity.menuPopup == null) {
                activity.createMenuPopup();
            }
            activity.updateTitleBar();
            break;
        case R.id.main_title_btn_search:
            // search text
            activity.setSearchMode(1);
            AppLockReport.reportActivity(1, 3, 1);
            break;
        case R.id.applock_input_delete_txt:
            activity.searchInput.setText("");
            break;
        case R.id.applock_title_search_back:
            activity.setSearchMode(0);
            break;
        case R.id.applock_app_list_hint_layout:
            if (activity.hintMode == 0) {
                AppLockReport.reportActivity(1, 22, 1);
                MiuiInstructionDialog dialog = new MiuiInstructionDialog(activity);
                dialog.showInstruction(true);
            } else if (1 == activity.hintMode) {
                // hintPending is set before the refresh so the refreshed hint layout sees it; then
                // the click is recorded and the guide is scheduled.
                activity.hintPending = true;
                activity.refreshHintLayout();
                AppLockPrefs.getInstance().markFloatWindowHintClicked();
                AppLockUtils.scheduleFloatingWindowGuide(activity);
            }
            break;
        case R.id.applock_menu_item_settings:
            activity.menuPopup.dismiss();
            // settings
            activity.openSettings();
            break;
        case R.id.applock_menu_item_feedback:
            // feedback
            {
                String subject="";
                
                // The subject's placeholder is filled with the app version name, the device model
                // and the SDK level, joined by commas.
                subject = String.format(activity.getResources().
                        getString(R.string.intl_applock_feedback_mail_title),
                        AccountUtils.getVersionName(activity)+","+android.os.Build.MODEL+","+Build.VERSION.SDK_INT);
                // onFeedbackSent is called only when a mail client can take the message; sendMail
                // runs either way, and the popup is dismissed afterwards if present.
                if(AccountUtils.canSendMail(activity, subject, "")) {
                    activity.onFeedbackSent();
                }
                AccountUtils.sendMail(activity, subject, "");
                if(activity.menuPopup != null) {
                    activity.menuPopup.dismiss();
                }
            }
            break;
        case R.id.applock_menu_item_theme:
            if(activity.menuPopup != null) {
                activity.menuPopup.dismiss();
            }
            AppLockReport.reportThemeAction(11, 1);
            activity.openThemeSettings();
            break;
        default:
            break;
        }
    }
}
