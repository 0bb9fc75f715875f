/*
 * On the UI thread, applies a failed locate's location to the controller and, while the own
 * position is shown, calls showSelfInfo(false).
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.ILocation;

/**
 * Update location on map.
 *
 */
class MapLocationReceiveTask implements Runnable {
    
    final MapLocationReceiver parent;
    final ILocation location;
    
    MapLocationReceiveTask(final MapLocationReceiver parent, final ILocation location) {
        this.parent = parent;
        this.location = location;
    }

    @Override
    public void run() {
        
        this.parent.controller.updateLocation(this.location);
        if (this.parent.controller.showingSelf) {
            this.parent.controller.showSelfInfo(false);
            // Only a location that arrives before the map has been positioned moves the camera;
            // setting mapLoaded then also stops MapLoadedListener from moving to the default
            // location.
            if (!this.parent.controller.mapLoaded) {
                this.parent.controller.animateCamera(this.parent.controller.toLatLng(this.location), 15);
                this.parent.controller.mapLoaded = true;
            }
        }
    }
}
