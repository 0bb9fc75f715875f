/*
 * Starts the controller's refresh animation; MapRefreshRunnable is the one that stops it.
 */
package ks.cm.antivirus.find.friends.ui;

/**
 * Set in refresh mode.
 *
 */
class MapUpdateRunnable implements Runnable {
    
    final FindFriendsMapController controller;
    
    MapUpdateRunnable(final FindFriendsMapController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        
        this.controller.startRefreshAnimation();
    }
}
