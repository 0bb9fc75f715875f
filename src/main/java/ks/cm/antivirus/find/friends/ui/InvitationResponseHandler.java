/*
 * Reacts to the end of an invitation answer. With a network connection it dismisses the invitation
 * dialog, which leads on to the next invitation; without one the invitation dialog stays open and
 * a single-button message asks the user to check the network.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Activity;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.common.utils.ScreenUtils;
import ks.cm.antivirus.utils.NetworkUtils;

class InvitationResponseHandler implements InvitationResponse.InviationPostHandler {
    final InvitationDialog invitationDialog;
    final Activity activity;

    InvitationResponseHandler(InvitationDialog invitationDialog, Activity activity) {
        this.invitationDialog = invitationDialog;
        this.activity = activity;
    }

    @Override
    public void onPostResult(boolean success) {
        if (NetworkUtils.isNetworkConnected(this.activity)) {
            this.invitationDialog.dismiss();
            return;
        }
        CommonShowDialog dialog = CommonShowDialog.create(this.activity);
        // A minimum content height of 50 dp, converted to pixels for this screen.
        dialog.setContentMinHeight(ScreenUtils.dpToPx(this.activity, 50.0f));
        dialog.hideTitle();
        dialog.setSingleButtonMode(true, false);
        dialog.setMessage(R.string.intl_antitheft_please_check_network_connect);
        dialog.setPositiveButtonEnabled(true, false);
        dialog.setPositiveButtonListener(new NetworkErrorDismissListener(this, dialog));
        dialog.show();
    }
}
