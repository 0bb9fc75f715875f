/*
 * Dismisses its captured dialog when clicked and does nothing further, so this handler starts no
 * new attempt.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class DismissOnlyRetryClickListener implements View.OnClickListener {

    final AppLockScreenActivity activity;
    final CommonShowDialog dialog;

    DismissOnlyRetryClickListener(AppLockScreenActivity activity, CommonShowDialog d) {
        this.activity = activity;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
