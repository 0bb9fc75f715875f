/*
 * A tap on the own-position marker's info window animates the camera to that marker at zoom 15;
 * selfMarker is read at click time.
 */
package ks.cm.antivirus.find.friends.ui;

import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.model.Marker;

/**
 * Click on the info window of the location marker.
 *
 */
class MarkerInfoWindowClickListener implements OnInfoWindowClickListener {
    
    final MapMarkerCreateCallback parent;
    
    MarkerInfoWindowClickListener(final MapMarkerCreateCallback parent) {
        this.parent = parent;
    }
    
    @Override
    public void onInfoWindowClick(final Marker marker) {

        this.parent.controller.animateCamera(this.parent.controller.selfMarker.getPosition(), 15);
    }
}
