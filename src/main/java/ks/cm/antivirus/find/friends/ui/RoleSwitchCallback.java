/*
 * Task callback that removes a friend locally once the task reports back, whether or not it
 * succeeded. It deletes the matching entry in the opposite direction, deletes this entry, then
 * posts the finish runnable to the handler.
 */
package ks.cm.antivirus.find.friends.ui;

import android.os.Handler;

import ks.cm.antivirus.find.friends.cloud.IFindFamilyTask;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendEntry;

class RoleSwitchCallback implements IFindFamilyTask.IStatusCallback {
    final MenuDeleteFriend menu;
    final FriendEntry friendEntry;
    final Handler handler;
    final Runnable finishRunnable;

    RoleSwitchCallback(MenuDeleteFriend menuDeleteFriend, FriendEntry friendEntry, Handler handler, Runnable runnable) {
        this.menu = menuDeleteFriend;
        this.friendEntry = friendEntry;
        this.handler = handler;
        this.finishRunnable = runnable;
    }

    @Override
    public void onStatus(boolean success) {
        long contactId = this.friendEntry.getContactId();
        String contactNumber = this.friendEntry.getContactNumber();
        // Delete the entry for the opposite direction as well
        FriendDirection friendDirection = this.friendEntry.getDirection() == FriendDirection.SOURCE ? FriendDirection.TARGET : FriendDirection.SOURCE;
        // Matched by contact id or phone number, so the reverse entry is found when either key
        // matches.
        FriendEntry findFriendEntry = FindMyFamilyDataHolder.getData().queryFriendByContactIdOrPhoneNumber(contactId, contactNumber, friendDirection);
        // Finding no reverse entry is allowed; in that case only this entry is deleted.
        if (findFriendEntry != null) {
            findFriendEntry.delete();
        }
        this.friendEntry.delete();
        this.handler.post(this.finishRunnable);
    }
}
