/*
 * Handles the server's answer to an invitation-code check on the confirm-code screen. The result
 * status picks one of the activity's follow-ups: process, failed, received or confirm-failed. The
 * outcome is then reported together with a dialog type. The checked code is kept so that a Linked
 * reply with empty detail can be filled from the latest stored invitation data of the matching
 * target friend.
 */
package ks.cm.antivirus.find.friends.ui;

import android.text.TextUtils;

import ks.cm.antivirus.find.friends.cloud.task.FindFamilyCheckInvitationCodeTask;
import ks.cm.antivirus.find.friends.cloud.task.ResultCode;
import ks.cm.antivirus.find.friends.cloud.task.StatusResult;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.report.InputInviteReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;
import ks.cm.antivirus.find.friends.FamilyLogger;

class CheckInvitationCodeCallback implements FindFamilyCheckInvitationCodeTask.ICheckInvitationCodeCallback {

    final ConfirmCodeActivity2 activity;
    final String code;
    
    CheckInvitationCodeCallback(ConfirmCodeActivity2 activity, String code) {
        this.activity = activity;
        this.code = code;
    }
    
    @Override
    public void onResult(StatusResult response) {
        // Once the activity is finishing nothing happens, and no report is sent either.
        if(activity.isFinishing()) {
            return;
        }
        
        // A null response is logged and shown as a failure, and the early return also skips the
        // report.
        if(response == null) {
            FamilyLogger.getInstance().logMessage("doConfirm() for CheckInvitationCodeResponse return null");
            activity.showConfirmFailed(); 
            return;
        }
        
        // dialogType records which branch ran, for the report: 1 for OK, 4 for Used, 5 for Linked
        // and 2 for any other status.
        int dialogType;
        
        if (response.status == ResultCode.OK) {
            dialogType = 1;
            activity.processInvitation(response);
        } else if (response.status == ResultCode.Used) { //已经被使用
            dialogType = 4;
            activity.onInvitationFailed(response);
        } else if (response.status == ResultCode.Linked) { //已经被链接
            dialogType = 5;

            // Detail is filled only when the server left it empty, using data2 of the latest
            // invitation for the TARGET entry with this code; if either lookup finds nothing,
            // detail stays empty.
            if(TextUtils.isEmpty(response.detail)) {
                FriendEntry entry = FindMyFamilyDataHolder.getData().queryFriendByInvitationId(code, FriendDirection.TARGET);
                if(entry != null) {
                    FriendData data = FindMyFamilyDataHolder.getData().queryLatestInvitationInfo(entry.getId());
                    if(data != null) {
                        response.detail = data.getData2();
                    }
                } else {
                    FamilyLogger.getInstance().logMessage("server Linked, but cant query friedn in db.");
                }
            }
            activity.onInvitationReceived(response);
        } else {
            dialogType = 2;
            activity.showConfirmFailed(); 
        }
        
        // The report's second value is 3 when the activity's helpReported flag is set, and 4
        // otherwise.
        ReportManagerFactory.create().reportInputInvite(new InputInviteReport(2, 
                activity.helpReported ? 3 : 4, dialogType));
    }

}
