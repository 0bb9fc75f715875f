/*
 * Jumps the map camera to the controller's default location at zoom level 3, without animation;
 * map must already be non-null when this runs.
 */
package ks.cm.antivirus.find.friends.ui;

import com.google.android.gms.maps.CameraUpdateFactory;

class MoveCameraRunnable implements Runnable {
    final FindFriendsMapController controller;

    MoveCameraRunnable(FindFriendsMapController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.map.moveCamera(CameraUpdateFactory.newLatLngZoom(FindFriendsMapController.DEFAULT_LOCATION, 3.0F));
    }
}
