package ks.cm.antivirus.find.friends.ui;

/**
 * Sends the acceptance deferred by AcceptInvitationListener, using that listener's user and
 * invitation dialog.
 */
class PrivacyOkListener2 implements PrivacyDialogHelper$OkClickedListener {
    final private AcceptInvitationListener parent;

    PrivacyOkListener2(AcceptInvitationListener parent) {
        this.parent = parent;
    }

    @Override
    public void onOkClicked() {
        parent.owner.responseUserInvitation(parent.user, true, parent.dialog);
    }
}
