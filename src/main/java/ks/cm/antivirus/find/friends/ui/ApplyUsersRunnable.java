/*
 * Runs on the UI thread to install a freshly queried user list into the scroll bar layout, rebuild
 * its items, and pass the selected user's new data to the selection listener.
 */
package ks.cm.antivirus.find.friends.ui;

import java.util.List;

import ks.cm.antivirus.find.friends.interfaces.IUser;

class ApplyUsersRunnable implements Runnable {

    final CollectionQueryCallback callback;
    final List users;
    
    ApplyUsersRunnable(CollectionQueryCallback callback, List users) {
        this.callback = callback;
        this.users = users;
    }
    
    @Override
    public void run() {
        // The list is assigned before rebuildItems so the rebuild sees the new users.
        callback.parent.layout.users = users;
        
        callback.parent.layout.rebuildItems();
        
        for (Object obj : users) {
            IUser user = (IUser)obj;
            if (user.getId() == callback.parent.layout.selectedUserId) {
                callback.parent.layout.selectedDataChangeListener.onSelectedUserDataChanged(user);
            }
        }
    }

}
