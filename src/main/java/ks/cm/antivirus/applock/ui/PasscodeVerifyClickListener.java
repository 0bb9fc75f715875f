/*
 * Closes its dialog first and then starts a credentials check on the activity, so the dialog is
 * already gone when the check begins.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class PasscodeVerifyClickListener implements View.OnClickListener {
    final AppLockCheckPasscodeActivity activity;
    final CommonShowDialog             dialogd;

    PasscodeVerifyClickListener(final AppLockCheckPasscodeActivity activity, final CommonShowDialog dialogd) {
        super();
        this.activity = activity;
        this.dialogd = dialogd;
    }

    @Override
    public void onClick(final View view) {
        this.dialogd.dismiss();
        activity.startCredentialsCheck();
    }

}
