/*
 * Cancel handler for the dialog of AppLockMIUIIntruderSelfieGuideActivity. It dismisses the dialog
 * and leaves the activity and its flags untouched.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class IntruderGuideCancelListener implements View.OnClickListener {
    final CommonShowDialog dialog;
    final AppLockMIUIIntruderSelfieGuideActivity activity;

    IntruderGuideCancelListener(AppLockMIUIIntruderSelfieGuideActivity activity, CommonShowDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
