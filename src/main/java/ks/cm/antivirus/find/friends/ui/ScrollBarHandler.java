/*
 * Handles selection and long-click messages from the items of the friends scroll bar and forwards
 * each event to the listener set on the layout. The selection is tracked in layout.selectedUserId,
 * which is the key into layout.itemViews. Changing the selection first deselects the old view and
 * then selects the new one. For friend messages, msg.arg1 carries the user id, widened to long for
 * the lookup.
 */
package ks.cm.antivirus.find.friends.ui;

import android.os.Handler;
import android.os.Message;

import ks.cm.antivirus.find.friends.interfaces.FriendStatus;
import ks.cm.antivirus.find.friends.interfaces.IUser;

class ScrollBarHandler extends Handler {
    
    final FindFamilyScrollBarLayout layout;    
    
    ScrollBarHandler(FindFamilyScrollBarLayout layout) {
        super();
        this.layout = layout;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == FindFamilyScrollBarLayout.MSG_ME_SELECTED) { // own item clicked
            // The own entry is keyed by meUser.getRelation() rather than by a user id, and
            // meSelectListener is called even when that entry was already selected.
            if (layout.selectedUserId != layout.meUser.getRelation()) {
                FindFriendsItemView itemView =layout.itemViews.get(layout.selectedUserId);
                itemView.setSelected(false);

                layout.selectedUserId = layout.meUser.getRelation();
                itemView = layout.itemViews.get(layout.selectedUserId);
                itemView.setSelected(true);
            }
            
            if (layout.meSelectListener != null) {
                layout.meSelectListener.onMeSelect();
            }
        } else if (msg.what == FindFamilyScrollBarLayout.MSG_USER_SELECTED) { // friend item clicked
            // The message is ignored until users and item views exist, and also when arg1 matches
            // no item view.
            if (layout.users == null || layout.itemViews == null) {
                return;
            }
            FindFriendsItemView itemView =layout.itemViews.get((long) msg.arg1);

            if(itemView == null) {
                return;
            }

            IUser user = itemView.getIUser();
            
            // Only friends in Normal status take the selection; other friends still reach
            // onUserSelect below without moving it.
            if (layout.selectedUserId != user.getId() && user.getFriendStatus() == FriendStatus.Normal) {
                itemView = layout.itemViews.get(layout.selectedUserId);
                itemView.setSelected(false);

                layout.selectedUserId = user.getId();
                itemView = layout.itemViews.get(layout.selectedUserId);
                itemView.setSelected(true);
            }

            // onUserSelect is called for every matched friend click, whether or not the selection
            // moved.
            layout.userSelectListener.onUserSelect(user);
        } else if (msg.what == FindFamilyScrollBarLayout.MSG_ME_LONG_CLICK) { // own item long clicked
            if (layout.meLongClickListener != null) {
                layout.meLongClickListener.onMeLongClick();
            }
        } else if (msg.what == FindFamilyScrollBarLayout.MSG_USER_LONG_CLICK) { // friend item long clicked
            // A long click looks up the item by arg1 and forwards its user, without changing the
            // selection.
            FindFriendsItemView itemView =layout.itemViews.get((long) msg.arg1);
            IUser user = itemView.getIUser();
            if (layout.userLongClickListener != null) {
                layout.userLongClickListener.onUserLongClick(user);
            }
        }
    
    }

}
