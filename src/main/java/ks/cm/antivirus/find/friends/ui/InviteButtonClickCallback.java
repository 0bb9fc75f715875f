/*
 * Turns an invite-button press in the contact list into the activity's invite dialog for that
 * contact, passing false as the second argument.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.adapter.ChooseFriendsAdapter;
import ks.cm.antivirus.find.friends.adapter.ChooseFriendsAdapter;
import ks.cm.antivirus.find.friends.adapter.ContactInfo;

class InviteButtonClickCallback implements ChooseFriendsAdapter.InviteButtonCallbak {
    final private ChooseFriendGuideActivity activity;

    InviteButtonClickCallback(ChooseFriendGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInviteClicked(int pos) {
        // A missing adapter, or a position at or beyond the item count, is ignored. For example,
        // pos 5 with 5 items returns without showing a dialog.
        if (activity.mAdapter == null || activity.mAdapter.getCount() <= pos) {
            return;
        }
        ContactInfo ent = (ContactInfo) activity.mAdapter.getItem(pos);
        activity.showInviteDialog(ent, false);
    }
}
