/*
 * Once the coordinate is transformed, builds the own-position marker: a centred anchor, a snapshot
 * of the self info view as its icon, and a click listener for its info window. The new marker is
 * stored as selfMarker.
 */
package ks.cm.antivirus.find.friends.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import antivirus.antitheft.MapCoordinateTransformInChina.OnCoordiateTransfromListener;

/**
 * Add marker.
 *
 */
class MapMarkerCreateCallback implements OnCoordiateTransfromListener {
    
    final FindFriendsMapController controller;
    final MarkerOptions options;
    
    MapMarkerCreateCallback(final FindFriendsMapController controller, final MarkerOptions options) {
        this.controller = controller;
        this.options = options;
    }

    @Override
    public void onCoordinateTransformed(final LatLng latlng) {
        
        // A null coordinate adds no marker and leaves selfMarker as it was.
        if (latlng != null) {
            this.options.anchor(0.5f, 0.5f);
            this.options.position(latlng);
            this.options.draggable(false);
            this.options.visible(true);
            
            final View view = this.controller.createSelfInfoWindow();
            final Bitmap bitmap = this.controller.captureView(view);
            // If the view cannot be captured, the marker keeps the default icon.
            if (bitmap != null) {
                this.options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            }
            this.controller.selfMarker = this.controller.map.addMarker(this.options);
            // The map holds one info window click listener, so this replaces the one set by
            // MapUserMarkerCallback, and the other way round.
            this.controller.map.setOnInfoWindowClickListener(new MarkerInfoWindowClickListener(MapMarkerCreateCallback.this));
        }
    }
}
