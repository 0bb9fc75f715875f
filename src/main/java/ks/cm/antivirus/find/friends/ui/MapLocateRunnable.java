/*
 * Puts the marker for a location on the map first, then animates the camera there at zoom 15,
 * using the controller's toLatLng to convert.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.ILocation;

/**
 * Update location marker in map and move the camera to it.
 *
 */
class MapLocateRunnable implements Runnable {
    
    final FindFriendsMapController controller;
    final ILocation location;
    
    MapLocateRunnable(final FindFriendsMapController controller, final ILocation location) {
        this.controller = controller;
        this.location = location;
    }

    @Override
    public void run() {
        
        this.controller.showLocation(this.location);
        this.controller.animateCamera(this.controller.toLatLng(this.location), 15);
    }
}
