/*
 * A tap anywhere on the map toggles the user info panel between shown and hidden, using the
 * controller's userInfoVisible flag as the current state.
 */
package ks.cm.antivirus.find.friends.ui;

import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.model.LatLng;

/** 
 * Click on map.
 * 
 */
class MapClickListener implements OnMapClickListener {
    
    final FindFriendsMapController controller;
    
    MapClickListener(final FindFriendsMapController controller) {
        this.controller = controller;
    }

    @Override
    public void onMapClick(final LatLng position) {

        if (this.controller.userInfoVisible) {
            this.controller.setUserInfoVisible(false);
        } else {
            this.controller.setUserInfoVisible(true);
        }
        
    }
}
