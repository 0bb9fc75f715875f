/*
 * On the UI thread, refreshes the item view of the first queried user with that user's new data
 * and status, then runs the shortcut check with true. A null or empty list does nothing. A first
 * user with no item view still triggers the shortcut check.
 */
package ks.cm.antivirus.find.friends.ui;

import java.util.List;

import ks.cm.antivirus.find.friends.interfaces.IUser;

class ShowFirstUserRunnable implements Runnable {

    final UserQueryCallback callback;
    final List users;
    ShowFirstUserRunnable(UserQueryCallback callback, List users) {
        this.callback = callback;
        this.users = users;
    }
    
    @Override
    public void run() {
        if (users != null && users.size() > 0) {
            IUser user = (IUser) users.get(0);
            FindFriendsItemView view = callback.parent.layout.itemViews.get(user.getId());
            if (view != null) {
                view.setIUser(user);
                view.updateStatus();
            }

            new ShortcutDialogHelper(callback.parent.layout.context).checkShortcutState(true);
        }
    }

}
