/*
 * Callback for an invite task. When a result arrives, it lets the activity handle the response for
 * this friend, reports the click, then resumes the invite with the stored content.
 */
package ks.cm.antivirus.find.friends.ui;

import android.text.TextUtils;

import ks.cm.antivirus.find.friends.cloud.task.FindFamilyInviteTask;
import ks.cm.antivirus.find.friends.cloud.task.InviteResult;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.report.ItemClickReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;

class InviteTaskCallback implements FindFamilyInviteTask.IInviteTaskCallback {
    final InviteFriendActivity activity;
    final FriendData friendData;
    final FriendEntry friendEntry;
    final String content;

    InviteTaskCallback(InviteFriendActivity activity, FriendData friendData, FriendEntry friendEntry, String content) {
        this.activity = activity;
        this.friendData = friendData;
        this.friendEntry = friendEntry;
        this.content = content;
    }

    @Override
    public void onResult(InviteResult inviteResult) {
        this.activity.handleIidResponse(inviteResult, this.friendData, this.friendEntry);
        // The report's second value is 4 when the entry has no invitation id, else 3. The id is
        // read after handleIidResponse, so an id set there counts as present.
        ReportManagerFactory.create().reportItemClick(new ItemClickReport(2, TextUtils.isEmpty(this.friendEntry.getInvitationId()) ? 4 : 3));
        this.activity.resumeInvite(this.friendEntry, this.friendData, this.content);
    }
}
