/*
 * OK button of the missing Play services dialog. It only dismisses that dialog; the processor is
 * left as it is, and no invitation query is started.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class NoGcmDismissClickListener implements View.OnClickListener {
    final CommonShowDialog dialog;
    final private InvitationProcessor owner;

    NoGcmDismissClickListener(InvitationProcessor owner, CommonShowDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
