/*
 * Dismiss button of the invitation dialog: it closes the dialog without calling the activity.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class ResponseDismissClickListener implements View.OnClickListener {
    final ResponseInvitationActivity activity;
    final CommonShowDialog dialog;

    ResponseDismissClickListener(ResponseInvitationActivity activity, CommonShowDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
