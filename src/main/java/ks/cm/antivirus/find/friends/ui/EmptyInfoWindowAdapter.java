/*
 * Gives map markers an info window that is an inflated empty layout instead of the default bubble.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import com.alterel.security_x86.R;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.model.Marker;

/**
 * 空信息窗口适配器。
 *
 */
class EmptyInfoWindowAdapter implements InfoWindowAdapter {
    
    final FindFriendsMapController controller;
    
    EmptyInfoWindowAdapter(final FindFriendsMapController controller) {
        this.controller = controller;
    }

    @Override
    public View getInfoContents(final Marker marker) {
        
        // Google Maps consults getInfoContents only when getInfoWindow returns null, and
        // getInfoWindow here returns an inflated view.
        return null;
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        
        // A new view is inflated on every call, with no parent.
        return this.controller.activity.getLayoutInflater().inflate(R.layout.intl_find_friends_locate_info_windows_empty, null);
    }
}
