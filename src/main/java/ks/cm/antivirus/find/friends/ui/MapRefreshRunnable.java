/*
 * Ends the refresh animation, skipping it only when the activity exists and is finishing; with no
 * activity, the animation is still stopped.
 */
package ks.cm.antivirus.find.friends.ui;

/**
 * Stops the refresh animation unless the activity is finishing.
 *
 */
class MapRefreshRunnable implements Runnable {
    
    final FindFriendsMapController controller;
    
    MapRefreshRunnable(final FindFriendsMapController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        
        if (this.controller.activity == null || !this.controller.activity.isFinishing()) {
            this.controller.stopRefreshAnimation();
        }
    }
}
