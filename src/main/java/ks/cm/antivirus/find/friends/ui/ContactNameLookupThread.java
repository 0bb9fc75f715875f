/*
 * Background thread that fills in a friend's display name from contacts. If no custom name is
 * stored for the entry's id, it looks up the contact's display name and saves it when the result
 * is non-empty.
 */
package ks.cm.antivirus.find.friends.ui;

import android.text.TextUtils;

import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendEntry;

class ContactNameLookupThread extends Thread {
    final InviteFriendActivity activity;
    final FriendEntry friendEntry;

    ContactNameLookupThread(InviteFriendActivity activity, FriendEntry friendEntry) {
        this.activity = activity;
        this.friendEntry = friendEntry;
    }

    @Override
    public void run() {
        // Only look the name up when none is stored yet
        if (FindMyFamilyDataHolder.getData().queryCustomDisplayName(this.friendEntry.getId()) == null) {
            String displayName = FindFriendsUtils.getDisplayName(this.friendEntry.getContactId(), "");
            // A null or empty result is not saved, so the stored name stays absent and a later run
            // can try again.
            if (!TextUtils.isEmpty(displayName)) {
                FindMyFamilyDataHolder.getData().saveCustomDisplayName(this.friendEntry.getId(), displayName);
            }
        }
    }
}
