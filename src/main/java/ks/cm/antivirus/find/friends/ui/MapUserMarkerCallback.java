/*
 * Once the coordinate is transformed, builds a member's marker with a capture of the member's info
 * view as its icon. It stores the marker as userMarker, opens its info window and routes info
 * window clicks to zoom onto it.
 */
package ks.cm.antivirus.find.friends.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import antivirus.antitheft.MapCoordinateTransformInChina.OnCoordiateTransfromListener;
import ks.cm.antivirus.find.friends.interfaces.IUser;

/**
 * Add member marker.
 *
 */
class MapUserMarkerCallback implements OnCoordiateTransfromListener {
    
    final FindFriendsMapController controller;
    final MarkerOptions options;
    final IUser user;
    
    MapUserMarkerCallback(final FindFriendsMapController controller, final MarkerOptions options, final IUser user) {
        this.controller = controller;
        this.options = options;
        this.user = user;
    }

    @Override
    public void onCoordinateTransformed(final LatLng latlng) {
        
        // A null coordinate adds nothing and leaves userMarker as it was.
        if (latlng != null) {
            this.options.anchor(0.5f, 0.5f);
            this.options.position(latlng);
            this.options.draggable(false);
            this.options.visible(true);
            
            final View view = this.controller.createUserInfoWindow(this.user);
            final Bitmap bitmap = this.controller.captureView(view);
            // If the capture fails, the default marker icon is used.
            if (bitmap != null) {
                this.options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            }
            
            this.controller.userMarker = this.controller.map.addMarker(this.options);
            this.controller.userMarker.showInfoWindow();
            // Replaces the info window click listener set by MapMarkerCreateCallback, so whichever
            // marker was created last decides what a click does.
            this.controller.map.setOnInfoWindowClickListener(new UserMarkerInfoWindowClickListener(MapUserMarkerCallback.this));
        }
    }
}
