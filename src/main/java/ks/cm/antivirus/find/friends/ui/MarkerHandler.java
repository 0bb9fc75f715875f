package ks.cm.antivirus.find.friends.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * UI-thread handler for the marked places screen. Message 1 shows loading and message 2 delivers
 * the list.
 */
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
                ArrayList arrayList = (ArrayList) message.obj;
                // A null list leaves the adapter and both views as they were, but loading is still
                // hidden.
                if (arrayList != null) {
                    this.activity.placesAdapter.setPlaces(arrayList);
                    if (arrayList.size() > 0) {
                        // 0 is View.VISIBLE and 8 is View.GONE. Exactly one of the list and the
                        // empty view is shown.
                        this.activity.placesList.setVisibility(0);
                        this.activity.emptyView.setVisibility(8);
                    } else {
                        this.activity.placesList.setVisibility(8);
                        this.activity.emptyView.setVisibility(0);
                    }
                }
                this.activity.hideLoading();
                return;
            default:
                return;
        }
    }
}
