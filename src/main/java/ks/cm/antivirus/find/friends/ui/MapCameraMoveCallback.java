/*
 * Takes a transformed coordinate and animates the map camera onto it at the given zoom, north-up
 * and flat. MapCameraCallback is told when the animation finishes or is cancelled.
 */
package ks.cm.antivirus.find.friends.ui;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import antivirus.antitheft.MapCoordinateTransformInChina.OnCoordiateTransfromListener;

/**
 * Moves the camera to the transformed coordinate.
 *
 */
class MapCameraMoveCallback implements OnCoordiateTransfromListener {
    
    final FindFriendsMapController controller;
    final int zoom;
    
    MapCameraMoveCallback(final FindFriendsMapController controller, final int zoom) {
        this.controller = controller;
        this.zoom = zoom;
    }

    @Override
    public void onCoordinateTransformed(final LatLng latlng) {
        
        // A null coordinate leaves the camera where it is.
        if (latlng != null) {
            // Padding follows the info panel's current height before the camera moves.
            this.controller.setMapPadding(this.controller.userInfoLayout.getHeight());
            if (this.controller.isDifferentArea(this.controller.map.getCameraPosition().target, latlng)) {
                // For a move into a different area, all gestures are switched off before the
                // animation starts; this class does not switch them back on.
                this.controller.map.getUiSettings().setAllGesturesEnabled(false);
            }
            final CameraPosition pos = new CameraPosition.Builder()
                    .target(latlng)
                    .zoom(this.zoom)
                    .bearing(0.0f)
                    .tilt(0)
                    .build();
            this.controller.map.animateCamera(CameraUpdateFactory.newCameraPosition(pos), new MapCameraCallback(this.controller));
        }
    }
}
