/*
 * Runs two steps on click, in order: the held dialog is dismissed first, and the activity's
 * credential check runs after.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class DismissDialogAndShowActivityClickListener implements View.OnClickListener {

    final AppLockScreenActivity activity;
    final CommonShowDialog dialog;

    DismissDialogAndShowActivityClickListener(AppLockScreenActivity activity, CommonShowDialog d) {
        this.activity = activity;
        this.dialog = d;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.checkCredentials();
    }
}
