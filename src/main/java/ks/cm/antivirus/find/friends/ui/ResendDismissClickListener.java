/*
 * Dismiss button for a resend dialog: it closes the dialog and does nothing else with the
 * activity.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class ResendDismissClickListener implements View.OnClickListener {
    final ResendActivity activity;
    final CommonShowDialog dialog;

    ResendDismissClickListener(ResendActivity activity, CommonShowDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
