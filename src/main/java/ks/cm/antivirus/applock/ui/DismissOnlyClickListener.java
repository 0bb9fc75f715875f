/*
 * Click handler that just dismisses the dialog captured at construction and leaves the activity's
 * state as it is.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class DismissOnlyClickListener implements View.OnClickListener {

    final AppLockScreenActivity activity;
    final CommonShowDialog dialog;

    DismissOnlyClickListener(AppLockScreenActivity activity, CommonShowDialog d) {
        this.activity = activity;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
