/*
 * Handles the server's answer to an invitation-code check for one parsed SMS invitation. Only a
 * non-null result whose status equals ResultCode.OK starts an InvitationProcessor, and any other
 * answer, including null, drops the invitation without further action.
 */
package ks.cm.antivirus.find.friends;

import ks.cm.antivirus.find.friends.cloud.task.FindFamilyCheckInvitationCodeTask;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyCheckInvitationCodeTask;
import ks.cm.antivirus.find.friends.cloud.task.ResultCode;
import ks.cm.antivirus.find.friends.cloud.task.StatusResult;

final class InvitationCheckCallback implements
        FindFamilyCheckInvitationCodeTask.ICheckInvitationCodeCallback {

    final FriendProfile invitation;

    InvitationCheckCallback(FriendProfile invitation) {
        this.invitation = invitation;
    }

    @Override
    public void onResult(StatusResult result) {
        if (result != null && result.status == ResultCode.OK) {
            FamilyLogger.getInstance().logSms("found an Invitation SMS! (iid:" + invitation.name + ") Do invite process..");
            // start() runs the deletion, storage and notification work on a separate thread, not
            // inside this callback.
            new InvitationProcessor(invitation).start();
        }
    }
}
