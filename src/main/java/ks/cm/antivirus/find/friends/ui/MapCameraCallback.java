/*
 * Ends a camera animation. Finishing and cancelling both re-enable all map gestures when the map
 * exists; a finished move also shows the user info panel and reports onRelocateStarted, while a
 * cancelled one reports onMapLoaded.
 */
package ks.cm.antivirus.find.friends.ui;

import com.google.android.gms.maps.GoogleMap.CancelableCallback;

class MapCameraCallback implements CancelableCallback {
    final FindFriendsMapController controller;

    MapCameraCallback(FindFriendsMapController controller) {
        this.controller = controller;
    }

    @Override
    public void onFinish() {
        if (this.controller.map != null) {
            this.controller.map.getUiSettings().setAllGesturesEnabled(true);
        }
        this.controller.setUserInfoVisible(true);
        this.controller.callback.onRelocateStarted();
    }

    @Override
    public void onCancel() {
        if (this.controller.map != null) {
            this.controller.map.getUiSettings().setAllGesturesEnabled(true);
        }
        this.controller.callback.onMapLoaded();
    }
}
