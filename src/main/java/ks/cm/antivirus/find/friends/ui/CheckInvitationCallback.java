/*
 * Receives the server's verdict on one invitation code; an OK status adds the code to the shared
 * found set and saves the invitation through the notifier.
 */
package ks.cm.antivirus.find.friends.ui;

import java.util.Set;

import ks.cm.antivirus.find.friends.cloud.task.FindFamilyCheckInvitationCodeTask;
import ks.cm.antivirus.find.friends.cloud.task.ResultCode;
import ks.cm.antivirus.find.friends.cloud.task.StatusResult;

class CheckInvitationCallback implements FindFamilyCheckInvitationCodeTask.ICheckInvitationCodeCallback {
    final InvitationNotifier notifier;
    final Set found;
    final String code;

    CheckInvitationCallback(InvitationNotifier notifier, Set found, String code) {
        this.notifier = notifier;
        this.found = found;
        this.code = code;
    }

    @Override
    public void onResult(StatusResult result) {
        if (!(result == null || result.status != ResultCode.OK)) {
            this.found.add(this.code);
            this.notifier.saveInvitation(result);
        }
        // Counted down even for a null or failed result, so the waiting thread is released once
        // per checked code whatever the outcome.
        this.notifier.countDownLatch.countDown();
    }
}
