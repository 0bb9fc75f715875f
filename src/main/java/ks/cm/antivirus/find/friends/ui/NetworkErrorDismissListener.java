/*
 * Closes the network-error message when its single button is clicked; this listener does not touch
 * the invitation dialog behind it.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class NetworkErrorDismissListener implements View.OnClickListener {
    final InvitationResponseHandler handler;
    final CommonShowDialog dialog;

    NetworkErrorDismissListener(InvitationResponseHandler handler, CommonShowDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
