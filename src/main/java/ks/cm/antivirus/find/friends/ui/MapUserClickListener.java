/*
 * Bound to one user at construction: any click opens the controller's offline dialog for that
 * user, whichever user is selected later.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.find.friends.interfaces.IUser;

/**
 * Shows the offline dialog for the member.
 *
 */
class MapUserClickListener implements View.OnClickListener {
    
    final FindFriendsMapController controller;
    final IUser user;
    
    MapUserClickListener(final FindFriendsMapController controller, final IUser user) {
        this.controller = controller;
        this.user = user;
    }
    
    @Override
    public void onClick(final View v) {
        
        this.controller.showOfflineDialog(this.user);
    }
}
