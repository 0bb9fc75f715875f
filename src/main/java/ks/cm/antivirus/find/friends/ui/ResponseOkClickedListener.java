/*
 * Privacy-dialog OK callback that processes the invitation for the activity's friendId, passing
 * true.
 */
package ks.cm.antivirus.find.friends.ui;

class ResponseOkClickedListener implements PrivacyDialogHelper.OkClickedListener {
    final ResponseInvitationActivity activity;

    ResponseOkClickedListener(ResponseInvitationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOkClicked() {
        activity.invitationResponse.processInvitation2(activity.friendId, true);
    }
}
