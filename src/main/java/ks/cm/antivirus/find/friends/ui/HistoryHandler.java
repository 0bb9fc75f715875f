package ks.cm.antivirus.find.friends.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * UI-thread handler for the location history screen. Message 1 shows the delete spinner, 2
 * delivers loaded history and 3 reloads it.
 */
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
                ArrayList arrayList = (ArrayList) message.obj;
                // A null list leaves the adapter and both views as they were, but the loading
                // indicator is still dismissed.
                if (arrayList != null) {
                    this.activity.adapter.setLocations(arrayList);
                    if (arrayList.size() > 0) {
                        // 0 is View.VISIBLE and 8 is View.GONE. Exactly one of the list and the
                        // empty view is shown.
                        this.activity.historyList.setVisibility(0);
                        this.activity.emptyView.setVisibility(8);
                    } else {
                        this.activity.historyList.setVisibility(8);
                        this.activity.emptyView.setVisibility(0);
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
