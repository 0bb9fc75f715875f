/*
 * Runs after an invitation operation for a contact finishes. On success it creates a new outgoing
 * (SOURCE) friend entry in INIT state with an empty invitation id, stores that entry's id on the
 * activity and posts the SMS step to the UI thread; on error it only logs.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;

class InviteOperationCallback implements IUserCollectionController.OperationCallback {
    final long friendId;
    final InviteFriendActivity activity;
    final String contactNumber;

    InviteOperationCallback(InviteFriendActivity activity, long friendId, String contactNumber) {
        this.activity = activity;
        this.friendId = friendId;
        this.contactNumber = contactNumber;
    }

    @Override
    public void onSuccess() {
        FriendEntry friendEntry = new FriendEntry();
        friendEntry.setContactId(this.friendId);
        friendEntry.setContactNumber(this.contactNumber);
        friendEntry.setDirection(FriendDirection.SOURCE);
        friendEntry.setInvitationId("");
        friendEntry.setStatus(FriendStatus.INIT);
        friendEntry.refresh();
        // Stored on the activity before the SMS step is posted, so the runnable and any later code
        // see this entry's id.
        this.activity.friendId = friendEntry.getId();
        this.activity.runOnUiThread(new SmsSendRunnable(this, friendEntry));
    }

    @Override
    public void onError(Exception e) {
        FamilyLogger.getInstance().logError("delete invitation before do invite (callback error)", e);
    }
}
