/*
 * Timeout step for an SMS invite. It logs the timeout, then shows result 2 only if the friend's
 * latest invitation record has data1 equal to "IDidIt"; otherwise it shows result 3.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;

class SmsTimeoutRunnable implements Runnable {
    final InviteFriendActivity activity;

    SmsTimeoutRunnable(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FamilyLogger.getInstance().logMessage("timeout to wait for SMS response");
        FriendData queryFriendDataById = FindMyFamilyDataHolder.getData().queryLatestInvitationInfo(this.activity.friendId);
        // A missing record counts as failure.
        if (queryFriendDataById == null || !"IDidIt".equals(queryFriendDataById.getData1())) {
            this.activity.showResult(3);
        } else {
            this.activity.showResult(2);
        }
    }
}
