/*
 * Handles the reply to an accepted invitation by checking the local friend store to see whether
 * both sides of the pairing reached ACCEPTED. If both did, the activity is told the invitation is
 * done. Otherwise any partial records are deleted and the confirm-failed UI is shown. The
 * superclass handler runs first with the source id and accepted flag given at construction. After
 * that, the stored target entry, the code-check response and the activity settle the outcome.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.cloud.task.ContactInfo;
import ks.cm.antivirus.find.friends.cloud.task.StatusResult;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.find.friends.response.InviteResponseHandler;

class AcceptFriendCallback extends InviteResponseHandler {

    final ConfirmCodeActivity2 activity;
    final FriendEntry localFriend;
    final StatusResult response;
    
    /**
     * localFriend is the target-side entry for this invitation, and response is the code-check
     * result whose detail becomes the display name.
     */
    AcceptFriendCallback(ConfirmCodeActivity2 activity, long sourceId, boolean accepted, FriendEntry localFriend, StatusResult response) {
        super(sourceId, accepted);
        this.activity = activity;
        this.localFriend = localFriend;
        this.response = response;
    }
    
    @Override
    public void onResponse(ContactInfo source) {
        super.onResponse(source);
        
        boolean targetAccept = false;
        
        // A null source means no contact info came back, so the target entry is removed before
        // failure is shown.
        if(source == null) {
            localFriend.delete();
            activity.showConfirmFailed();
        } else {
            // The target is re-read by id because only the stored row shows whether its status
            // reached ACCEPTED.
            FriendEntry target = FindMyFamilyDataHolder.getData().queryFriendById(this.localFriend.getId());
            
            targetAccept = (target != null && target.getStatus() == FriendStatus.ACCEPTED);
            
            FriendEntry source1 = FindMyFamilyDataHolder.getData().queryFriendByInvitationId(source.status, FriendDirection.SOURCE);
            
            boolean sourceAccept = (source1 != null && source1.getStatus() == FriendStatus.ACCEPTED);
            
            // The display name is saved whenever the source side accepted, even if the target
            // check fails and the source row is deleted below.
            if(sourceAccept) {
                FindMyFamilyDataHolder.getData().saveCustomDisplayName(source1.getId(), this.response.detail);
            }
            
            if (sourceAccept && targetAccept) {
                activity.onInvitationDone(this.response);
            } else {
                // If either side is missing or not accepted, both existing rows are deleted so no
                // half-linked friend remains.
                if(target != null) {
                    target.delete();
                }
                
                if(source1 != null) {
                    source1.delete();
                }
                
                activity.showConfirmFailed();
            }
        }
        
    }
}
