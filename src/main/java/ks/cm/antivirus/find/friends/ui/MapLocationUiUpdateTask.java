/*
 * Finishes a successful self locate on the UI thread. While the own position is shown, it stops
 * the refresh animation, resumes the controller, shows the location and tells the callback that
 * refreshing stopped.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.ILocation;

/**
 * Add location marker in map.
 *
 */
class MapLocationUiUpdateTask implements Runnable {
    
    final MapLocationUpdater parent;
    final ILocation location;
    
    MapLocationUiUpdateTask(final MapLocationUpdater mapLocationUpdater, final ILocation location) {
        this.parent = mapLocationUpdater;
        this.location = location;
    }

    @Override
    public void run() {
        
        if (this.parent.controller.showingSelf) {
            this.parent.controller.showSelfInfo(true);
            this.parent.controller.stopRefreshAnimation();
            this.parent.controller.onResume();
            // selfLocation can be null here, because MapLocationUpdater stores locations without
            // checking them.
            if (this.parent.controller.selfLocation != null) {
                this.parent.controller.showLocation(this.location);
                this.parent.controller.callback.onRefreshStopped();
            }
        }
        // relocating is cleared in every case, even when the own position is not shown.
        this.parent.controller.relocating = false;
    }
}
