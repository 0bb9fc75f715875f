/*
 * Main-thread handler that applies location-history messages to the activity. Message 1 shows the
 * delete loading view, message 2 carries a loaded list from the loader thread, and message 3 asks
 * the activity to reload. Any other code is ignored.
 */
package ks.cm.antivirus.find.friends.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

class HistoryHandler extends Handler {
    private LocationHistoryActivity activity;

    public HistoryHandler(LocationHistoryActivity locationHistoryActivity) {
        this.activity = locationHistoryActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.activity.showDeleteLoading();
                return;
            case 2:
                // A null list leaves the adapter and view visibility unchanged, but the loading
                // view is still dismissed below, so the screen does not stay in its loading state.
                ArrayList arrayList = (ArrayList) message.obj;
                if (arrayList != null) {
                    this.activity.adapter.setLocations(arrayList);
                    if (arrayList.size() > 0) {
                        // Exactly one of the list and the
                        // empty view is shown.
                        this.activity.historyList.setVisibility(View.VISIBLE);
                        this.activity.emptyView.setVisibility(View.GONE);
                    } else {
                        this.activity.historyList.setVisibility(View.GONE);
                        this.activity.emptyView.setVisibility(View.VISIBLE);
                    }
                }
                this.activity.dismissLoading();
                return;
            case 3:
                this.activity.refreshHistory();
                return;
            default:
                return;
        }
    }
}
