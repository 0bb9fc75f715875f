/*
 * Drives the care-for-me screen from messages: what 1 shows the loading state, 2 delivers a friend
 * list in obj and then hides loading, and 3 asks the activity to reload. Any other what value is
 * ignored.
 */
package ks.cm.antivirus.find.friends.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

/**
 * The implicit super() binds this handler to the Looper of the thread that creates it, so create
 * it on the UI thread because cases 1 and 2 change views.
 */
class CareForMeHandler extends Handler {
    
    private CareForMeActivity activity;

    public CareForMeHandler(CareForMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            activity.showLoading();
            break;
        case 2:
            ArrayList metFriends = (ArrayList) msg.obj;
            // A null list leaves the adapter and visibility as they were, but loading is still
            // hidden below.
            if (metFriends != null) {
                activity.adapter.setFriends(metFriends);
                
                // An empty list shows the empty view instead of the list.
                if (metFriends.size() > 0) {
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.emptyView.setVisibility(View.GONE);
                }
                else {
                    activity.listView.setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
            }
            activity.hideLoading();
            break;
        case 3:
            activity.loadData();
            break;
        }
    }
}
