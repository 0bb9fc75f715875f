/*
 * Sends an acceptance for the stored user once the privacy dialog's OK is pressed. It reuses the
 * user, processor and dialog held by the parent click listener.
 */
package ks.cm.antivirus.find.friends.ui;

class AcceptInvitationPrivacyOkListener implements PrivacyDialogHelper.OkClickedListener {
    final private AcceptInvitationListener parent;

    AcceptInvitationPrivacyOkListener(AcceptInvitationListener parent) {
        this.parent = parent;
    }

    @Override
    public void onOkClicked() {
        parent.owner.responseUserInvitation(parent.user, true, parent.dialog);
    }
}
