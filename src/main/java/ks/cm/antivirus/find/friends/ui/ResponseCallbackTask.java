/*
 * Extends the base invite-response handling: inviteId and accepted go straight to the superclass,
 * and after it processes the returned contact info, the notify flag from construction is forwarded
 * to InvitationResponse.notifyResult.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.cloud.task.ContactInfo;
import ks.cm.antivirus.find.friends.response.InviteResponseHandler;

class ResponseCallbackTask extends InviteResponseHandler {
    final boolean notify;
    final InvitationResponse response;

    ResponseCallbackTask(InvitationResponse response, long inviteId, boolean accepted, boolean notify) {
        super(inviteId, accepted);
        this.response = response;
        this.notify = notify;
    }

    @Override
    public void onResponse(ContactInfo contactInfo) {
        super.onResponse(contactInfo);
        notifyResult(this.notify);
    }

    private void notifyResult(boolean notify) {
        this.response.notifyResult(notify);
    }
}
