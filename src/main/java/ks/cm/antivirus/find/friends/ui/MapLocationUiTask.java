/*
 * Runs after a failed locate. While the own position is shown, it puts the location's marker on
 * the map and calls showSelfInfo(false); otherwise it does nothing.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.ILocation;

/**
 * Add location marker in map.
 *
 */
class MapLocationUiTask implements Runnable {
    
    final MapLocationUpdater parent;
    final ILocation location;
    
    MapLocationUiTask(final MapLocationUpdater mapLocationUpdater, final ILocation location) {
        this.parent = mapLocationUpdater;
        this.location = location;
    }

    @Override
    public void run() {
        
        if (this.parent.controller.showingSelf) {
            this.parent.controller.showLocation(this.location);
            this.parent.controller.showSelfInfo(false);
        }
    }
}
