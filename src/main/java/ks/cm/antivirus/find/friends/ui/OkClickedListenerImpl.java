/*
 * Completes an acceptance that was held back for the privacy prompt: after OK it performs the same
 * steps as a direct accept, sending the acceptance, reporting ACCEPT and marking the dialog
 * answered.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.report.InviteResponse;

class OkClickedListenerImpl implements PrivacyDialogHelper.OkClickedListener {
    final AcceptClickListener acceptListener;

    OkClickedListenerImpl(AcceptClickListener acceptListener) {
        this.acceptListener = acceptListener;
    }

    @Override
    public void onOkClicked() {
        this.acceptListener.invitationDialog.response.processInvitation2(this.acceptListener.invitationDialog.inviteId, true);
        this.acceptListener.invitationDialog.listener.onInvitationChanged(this.acceptListener.invitationDialog.phoneNumber, InviteResponse.ACCEPT.getValue());
        this.acceptListener.invitationDialog.responded = true;
    }
}
