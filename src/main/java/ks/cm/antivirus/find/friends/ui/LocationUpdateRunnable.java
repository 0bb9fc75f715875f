/*
 * Applies a new location to the map controller. While the user's own info is showing, it refreshes
 * that panel, and on the first such update it animates the camera there at zoom 15 and sets
 * mapLoaded so later updates leave the camera alone.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.ILocation;

class LocationUpdateRunnable implements Runnable {
    final MapLocationReceiver receiver;
    final ILocation location;

    LocationUpdateRunnable(MapLocationReceiver receiver, ILocation location) {
        this.receiver = receiver;
        this.location = location;
    }

    @Override
    public void run() {
        this.receiver.controller.updateLocation(this.location);
        if (this.receiver.controller.showingSelf) {
            this.receiver.controller.showSelfInfo(true);
            if (!this.receiver.controller.mapLoaded) {
                this.receiver.controller.animateCamera(this.receiver.controller.toLatLng(this.location), 15);
                this.receiver.controller.mapLoaded = true;
            }
        }
    }
}
