package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.ILocation;

/**
 * Delivers one location to the controller. In locate mode, the first delivery before mapReady also
 * moves the camera to it at zoom 15.
 */
class LocationUpdateRunnable implements Runnable {
    final MapLocationReceiver receiver;
    final ILocation location;

    LocationUpdateRunnable(MapLocationReceiver receiver, ILocation location) {
        this.receiver = receiver;
        this.location = location;
    }

    @Override
    public void run() {
        FindFriendsMapController.access$2100(this.receiver.controller, this.location);
        if (this.receiver.controller.locateMode) {
            FindFriendsMapController.access$2900(this.receiver.controller, true);
            if (!this.receiver.controller.mapReady) {
                FindFriendsMapController.access$2000(this.receiver.controller, FindFriendsMapController.access$2700(this.receiver.controller, this.location), 15);
                // Set after the first move so later updates skip the zoom-15 camera move.
                this.receiver.controller.mapReady = true;
            }
        }
    }
}
