/*
 * Handles marker taps. The own-position marker, matched by id against selfMarker, reports the
 * stored self location to the callback. Any other marker shows the user info panel and reports the
 * selected user's id.
 */
package ks.cm.antivirus.find.friends.ui;

import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.model.Marker;

/**
 * 点击标记事件监听器。
 *
 */
class MapMarkerClickListener implements OnMarkerClickListener {

    final FindFriendsMapController controller;
    
    MapMarkerClickListener(final FindFriendsMapController controller) {
        this.controller = controller;
    }
    
    @Override
    public boolean onMarkerClick(final Marker marker) {
        
        if (this.controller.selfMarker != null && this.controller.selfMarker.getId().equals(marker.getId())) {
            this.controller.callback.onMarkPlaceClicked(this.controller.selfLocation);
        } else {
            this.controller.setUserInfoVisible(true);
            if (this.controller.callback != null && this.controller.selectedUser != null) {
                this.controller.callback.onOfflineTimeClicked(this.controller.selectedUser.getId());
            }
        }
        // Returning false lets Google Maps run its default marker behaviour, centring the camera
        // and opening the info window.
        return false;
    }
}
