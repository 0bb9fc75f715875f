/*
 * Main-thread handler for the marked-places screen. Message 1 shows the loading view, and message
 * 2 carries the place list built by MarkerLoaderThread and swaps it into the adapter. Any other
 * code is ignored.
 */
package ks.cm.antivirus.find.friends.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

class MarkerHandler extends Handler {
    private MarkPlaceShowActivity activity;

    public MarkerHandler(MarkPlaceShowActivity markPlaceShowActivity) {
        this.activity = markPlaceShowActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.activity.showLoading();
                return;
            case 2:
                // A null list skips the adapter and visibility update, yet loading is still hidden
                // below, so the screen does not stay stuck in its loading state.
                ArrayList arrayList = (ArrayList) message.obj;
                if (arrayList != null) {
                    this.activity.placesAdapter.setPlaces(arrayList);
                    if (arrayList.size() > 0) {
                        // Exactly one of the list and the
                        // empty view is shown.
                        this.activity.placesList.setVisibility(View.VISIBLE);
                        this.activity.emptyView.setVisibility(View.GONE);
                    } else {
                        this.activity.placesList.setVisibility(View.GONE);
                        this.activity.emptyView.setVisibility(View.VISIBLE);
                    }
                }
                this.activity.hideLoading();
                return;
            default:
                return;
        }
    }
}
