/*
 * When the map finishes loading, the first time it sets the padding and shows the default location
 * at zoom 3. On every load it then shows the selected user's location, if there is one.
 */
package ks.cm.antivirus.find.friends.ui;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback;

/**
 * Listener to know when the map is loaded.
 *
 */
class MapLoadedListener implements OnMapLoadedCallback {
    
    final FindFriendsMapController controller;
    
    MapLoadedListener(final FindFriendsMapController controller) {
        this.controller = controller;
    }
    
    @Override
    public void onMapLoaded() {
        
        // Other tasks set mapLoaded after their own camera moves, so if one of them ran first,
        // this default view is skipped.
        if (!this.controller.mapLoaded) {
            this.controller.setMapPadding(this.controller.userInfoLayout.getHeight());
            this.controller.map.animateCamera(CameraUpdateFactory.newLatLngZoom(this.controller.getDefaultLocation(), 3.0f));
            this.controller.mapLoaded = true;
        }
        if (this.controller.selectedUser != null) {
            this.controller.showUserLocation(this.controller.selectedUser);
        }
    }
}
