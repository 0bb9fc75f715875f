/*
 * Closes only the dialog it was built with. The activity and any credentials check in progress are
 * left as they are, so the passcode screen remains open.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class PasscodeCloseClickListener implements View.OnClickListener {
    final AppLockCheckPasscodeActivity activity;
    final CommonShowDialog             dialogd;

    PasscodeCloseClickListener(final AppLockCheckPasscodeActivity activity, final CommonShowDialog dialogd) {
        super();
        this.activity = activity;
        this.dialogd = dialogd;
    }

    @Override
    public void onClick(final View view) {
        this.dialogd.dismiss();
    }

}
