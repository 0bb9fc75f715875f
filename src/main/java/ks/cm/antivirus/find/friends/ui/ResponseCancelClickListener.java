/*
 * Cancel button of the invitation dialog: it only dismisses the dialog, and nothing is sent or
 * reset.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class ResponseCancelClickListener implements View.OnClickListener {
    final ResponseInvitationActivity activity;
    final CommonShowDialog dialog;

    ResponseCancelClickListener(ResponseInvitationActivity activity, CommonShowDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
