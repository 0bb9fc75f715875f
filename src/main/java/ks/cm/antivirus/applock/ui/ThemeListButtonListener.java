/*
 * Handles the theme list's title buttons. Back tells the listener the list is done and closes the
 * dialog. Refresh starts a reload and leaves the dialog open. The activity button opens the
 * promotion page without closing the list.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.theme.ui.PromoteThemeInstanceActivity;

class ThemeListButtonListener implements View.OnClickListener {

    final AppLockDialogFactory.ThemeListDialog dialog;
    
    ThemeListButtonListener(AppLockDialogFactory.ThemeListDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_title_layout_left:
                if(dialog.listener != null) {
                    dialog.listener.onThemeListDone();
                }
                // The listener is notified before the dialog closes.
                dialog.dismiss2();
                break;
            case R.id.custom_title_btn_refresh:
                // The dialog stays open while it refreshes; ThemeRefreshReceiver stops the
                // animation and reloads the list when the refresh broadcast arrives.
                dialog.startRefresh();
                break;
            case R.id.custom_title_btn_activity:
                PromoteThemeInstanceActivity.launchInstance(dialog.context, "https://promo.example/diwali/?cmsInstalled=1");
                break;
        }
    }
}
