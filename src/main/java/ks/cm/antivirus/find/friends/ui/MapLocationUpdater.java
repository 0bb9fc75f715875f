/*
 * Location callback for the user's own position. It stores each result as selfLocation, null
 * included, and posts a UI task: MapLocationUiTask on failure and MapLocationUiUpdateTask on
 * success.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.antitheft.gcm.LocateFailReason;
import ks.cm.antivirus.find.friends.interfaces.ILocation;
import ks.cm.antivirus.find.friends.interfaces.IMe;

/**
 * Location callback that updates the map.
 *
 */
class MapLocationUpdater implements IMe.LocationCallback {
    
    final FindFriendsMapController controller;
    
    MapLocationUpdater(final FindFriendsMapController controller) {
        this.controller = controller;
    }

    @Override
    public void onLocationFailed(final ILocation location, final boolean quick) {
        
        // Unlike MapLocationReceiver, there is no null check here, so a null location replaces the
        // stored one.
        this.controller.selfLocation = location;
        this.controller.activity.runOnUiThread(new MapLocationUiTask(this, location));
    }

    @Override
    public void onLocation(final ILocation location, final LocateFailReason error, final boolean cloud) {
        
        this.controller.selfLocation = location;
        this.controller.activity.runOnUiThread(new MapLocationUiUpdateTask(this, location));
    }
}
