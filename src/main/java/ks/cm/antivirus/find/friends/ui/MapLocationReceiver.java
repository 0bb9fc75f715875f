/*
 * Location callback for the user's own position: each non-null location, failed or not, is stored
 * as selfLocation and then handed to the UI thread.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.antitheft.gcm.LocateFailReason;
import ks.cm.antivirus.find.friends.interfaces.ILocation;
import ks.cm.antivirus.find.friends.interfaces.IMe;

/**
 * 定位回调实现。
 *
 */
class MapLocationReceiver implements IMe.LocationCallback {
    
    final FindFriendsMapController controller;
    
    MapLocationReceiver(final FindFriendsMapController controller) {
        this.controller = controller;
    }
    
    @Override
    public void onLocationFailed(final ILocation location, final boolean isCloud) {
        
        if (location != null) {
            // selfLocation is written on the callback's thread, before the posted task runs.
            this.controller.selfLocation = location;
            // A failed locate can still carry a location, which is shown through
            // MapLocationReceiveTask.
            this.controller.activity.runOnUiThread(new MapLocationReceiveTask(this, location));
        }
    }

    @Override
    public void onLocation(final ILocation location, final LocateFailReason errorReason, final boolean isCloud) {
        
        if (location != null) {
            this.controller.selfLocation = location;
            // A successful locate goes through LocationUpdateRunnable instead.
            this.controller.activity.runOnUiThread(new LocationUpdateRunnable(this, location));
        }
    }
}
