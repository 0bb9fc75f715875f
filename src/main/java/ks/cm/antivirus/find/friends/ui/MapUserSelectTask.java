/*
 * Makes a user the selected one on the map: it reports the change, then shows and updates the
 * user, and moves the camera only when the location has changed.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.ILocation;
import ks.cm.antivirus.find.friends.interfaces.IUser;

/**
 * Update selected member.
 *
 */
class MapUserSelectTask implements Runnable {
    
    final FindFriendsMapController controller;
    final IUser user;
    
    MapUserSelectTask(final FindFriendsMapController controller, final IUser user) {
        this.controller = controller;
        this.user = user;
    }
    
    @Override
    public void run() {
        
        // reportLocationUpdate receives the old selection before it is replaced.
        this.controller.reportLocationUpdate(this.controller.selectedUser, this.user);
        this.controller.selectedUser = this.user;
        this.controller.showUserInfo(this.controller.selectedUser);
        this.controller.updateUser(this.controller.selectedUser);
        
        final ILocation location = this.user.getLocation();
        // sameLoc is true only when a previous location exists and the new one is null or matches
        // it exactly. For example, a null lastLocation with a new fix gives false, so the camera
        // moves in at zoom 15.
        final boolean sameLoc = this.controller.lastLocation != null
                && (location == null || 
                        location.getLatitude() == this.controller.lastLocation.getLatitude())
                && (location == null || 
                        location.getLongitude() == this.controller.lastLocation.getLongitude());
        if (location != null && !sameLoc) {
            this.controller.animateCamera(this.controller.toLatLng(location), 15);
            this.controller.mapLoaded = true;
        }
        this.controller.lastLocation = location;
    }
}
