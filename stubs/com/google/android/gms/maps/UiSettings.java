/* Stand-in for Google Maps' UiSettings (not served by any registry here). */
package com.google.android.gms.maps;

public final class UiSettings {
    boolean allGestures = true;
    boolean myLocationButton;
    boolean zoomControls = true;

    public void setAllGesturesEnabled(boolean enabled) {
        allGestures = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }
}
