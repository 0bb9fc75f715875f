/*
 * A tap on the member marker's info window animates the camera to userMarker's current position at
 * zoom 15; the marker is read at click time.
 */
package ks.cm.antivirus.find.friends.ui;

import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.model.Marker;

/**
 * Click on the member marker.
 *
 */
class UserMarkerInfoWindowClickListener implements OnInfoWindowClickListener {
    
    final MapUserMarkerCallback parent;
    
    UserMarkerInfoWindowClickListener(final MapUserMarkerCallback parent) {
        this.parent = parent;
    }
    
    @Override
    public void onInfoWindowClick(final Marker marker) {

        this.parent.controller.animateCamera(this.parent.controller.userMarker.getPosition(), 15);
    }
}
