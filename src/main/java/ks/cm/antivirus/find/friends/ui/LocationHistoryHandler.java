/*
 * Handler on the looper of the thread that creates it, driving the location history screen.
 * Message 1 shows loading, 2 applies a loaded timeline and hides loading, and 3 reloads the
 * history. Any other what value is ignored.
 */
package ks.cm.antivirus.find.friends.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

class LocationHistoryHandler extends Handler {
    private AllLocationHistoryActivity activity;
    
    public LocationHistoryHandler(AllLocationHistoryActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
            case 1: // show loading
                activity.showLoading();
                break;
                
            case 2: // timeline data loaded
                // msg.obj must be an ArrayList or null; a null list leaves the adapter and views
                // unchanged, but loading is still hidden.
                ArrayList timeline = (ArrayList) msg.obj;
                if(timeline != null){
                    activity.adapter.setLocations(timeline);
                    
                    // A non-empty list shows the timeline title, while an empty one shows the
                    // empty view instead.
                    if(timeline.size() > 0){
                        activity.timelineTitle.setVisibility(View.VISIBLE);
                        activity.emptyView.setVisibility(View.GONE);
                    }else{
                        activity.timelineTitle.setVisibility(View.GONE);
                        activity.emptyView.setVisibility(View.VISIBLE);
                    }
                }
                activity.hideLoading();
                break;
                
            case 3: // retry loading history
                activity.loadHistory();
                break;
        }
    }
}
