/*
 * On each global layout pass, sets the map padding to the user info panel's current height, so
 * padding follows the panel's size changes.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.ViewTreeObserver;

class MapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FindFriendsMapController controller;

    MapLayoutListener(FindFriendsMapController controller) {
        this.controller = controller;
    }

    @Override
    public void onGlobalLayout() {
        this.controller.setMapPadding(this.controller.userInfoLayout.getHeight());
    }
}
