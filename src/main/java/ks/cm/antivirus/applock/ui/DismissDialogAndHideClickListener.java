/*
 * Dialog button click handler that dismisses the dialog it was given and only then asks the
 * activity to check credentials.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class DismissDialogAndHideClickListener implements View.OnClickListener {

    final AppLockScreenActivity activity;
    final CommonShowDialog dialog;

    DismissDialogAndHideClickListener(AppLockScreenActivity activity, CommonShowDialog d) {
        this.activity = activity;
        this.dialog = d;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.checkCredentials();
    }
}
