/*
 * Replaces the layout's user list and rebuilds its items. A positive userId becomes the selection
 * before the rebuild, while 0 or a negative value keeps the current selection.
 */
package ks.cm.antivirus.find.friends.ui;

import java.util.List;

class UpdateUsersRunnable implements Runnable {
    final FindFamilyScrollBarLayout layout;
    final List users;
    final long userId;
    
    UpdateUsersRunnable(FindFamilyScrollBarLayout layout, List users, long userId) {
        this.layout = layout;
        this.users = users;
        this.userId = userId;
    }
    
    @Override
    public void run() {
        layout.users = users;
        
        if (userId > 0) {
            layout.selectedUserId = userId;
        }
        
        layout.rebuildItems();
    }
}
