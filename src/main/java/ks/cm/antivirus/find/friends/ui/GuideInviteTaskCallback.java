/*
 * Receives the result of an invite task started from the guide screen. A non-null result may
 * update the stored device id and the friend entry, then passes the invite code to the activity's
 * SMS sender. Every call ends with a click report that differs between a null and a non-null
 * result.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.cloud.task.FindFamilyInviteTask;
import android.content.Context;
import android.text.TextUtils;

import ks.cm.antivirus.find.friends.cloud.task.FindFamilyInviteTask;
import ks.cm.antivirus.find.friends.cloud.task.InviteResult;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.find.friends.report.ItemClickReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;
import ks.cm.antivirus.main.GlobalPref;

class GuideInviteTaskCallback implements FindFamilyInviteTask.IInviteTaskCallback {
    final String inviteCode;
    final FriendEntry friend;
    final Context context;
    final FriendData friendRecord;
    final private ChooseFriendGuideActivity activity;

    GuideInviteTaskCallback(ChooseFriendGuideActivity activity, FriendEntry friend, Context context, FriendData friendRecord, String inviteCode) {
        this.activity = activity;
        this.friend = friend;
        this.context = context;
        this.friendRecord = friendRecord;
        this.inviteCode = inviteCode;
    }

    @Override
    public void onResult(InviteResult result) {
        if (result != null) {
            if (!TextUtils.isEmpty(result.invitationId) &&
                    TextUtils.isEmpty(GlobalPref.getInstance().getFindFriendDeviceId())) {
                GlobalPref.getInstance().setFindFriendDeviceId(result.invitationId);
            }
            // The friend entry changes only when a device id comes back. It is stored as the
            // friend's invitation id, the status is set to ACCEPTED or PENDING from
            // result.accepted, and refresh() runs after both setters.
            if (!TextUtils.isEmpty(result.deviceId)) {
                friend.setInvitationId(result.deviceId);
                if (result.accepted) {
                    friend.setStatus(FriendStatus.ACCEPTED);
                } else {
                    friend.setStatus(FriendStatus.PENDING);
                }
                friend.refresh();
            }

            // The SMS step runs for any non-null result, even when neither id was returned.
            activity.sendSmsViaIntent(context, friendRecord, friend, inviteCode);
        }
        // A null result selects the second report code, so a failed task is still reported even
        // though the SMS step was skipped.
        ItemClickReport itemClickReport = result != null ?
                new ItemClickReport(2, 3) :
                    new ItemClickReport(2, 4);
        ReportManagerFactory.create().reportItemClick(itemClickReport);
    }
}
