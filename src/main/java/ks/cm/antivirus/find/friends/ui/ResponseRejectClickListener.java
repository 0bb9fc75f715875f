/*
 * Reject button of the invitation dialog: it dismisses the dialog, then calls the activity's
 * resetAntitheft.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class ResponseRejectClickListener implements View.OnClickListener {
    final ResponseInvitationActivity activity;
    final CommonShowDialog dialog;

    ResponseRejectClickListener(ResponseInvitationActivity activity, CommonShowDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Runs after dismiss, so the dialog is already closing.
        activity.resetAntitheft();
    }
}
