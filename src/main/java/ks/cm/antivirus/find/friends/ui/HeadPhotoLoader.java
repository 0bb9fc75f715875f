/*
 * Background thread that walks the visible rows of a friends list and schedules avatar updates on
 * the UI thread. Row i's view holder is paired with adapter item firstPosition + i (first 10, i 2
 * gives item 12), and the photo view's tag is cleared after each row. It stops early when the
 * activity is finishing, the adapter is missing or scrolling, or cancel() was called.
 */
package ks.cm.antivirus.find.friends.ui;

import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.adapter.CareForMeViewHolder;
import ks.cm.antivirus.find.friends.db.FriendEntry;

class HeadPhotoLoader extends Thread {
    private AbsListView listView;
    private int firstPosition;
    private int count;
    final CareForMeActivity activity;
    private boolean stopped = false;

    public HeadPhotoLoader(CareForMeActivity activity, AbsListView listView, int firstPosition, int count) {
        this.activity = activity;
        this.listView = listView;
        this.firstPosition = firstPosition;
        this.count = count;
    }

    /**
     * Only sets a flag, which the loop checks before each row and again before posting, so a row
     * already past that second check is still posted.
     */
    public void cancel() {
        this.stopped = true;
    }

    @Override
    public void run() {
        int i = 0;
        while (i < this.count) {
            try {
                if (this.activity.isFinishing() || this.listView == null || this.activity.adapter == null || this.activity.adapter.isScrolling() || this.stopped) {
                    break;
                }
                View itemView = this.listView.getChildAt(i);
                if (itemView != null) {
                    CareForMeViewHolder holder = (CareForMeViewHolder) itemView.getTag();
                    // A row whose photo view has no tag is skipped; clearing the tag below puts a
                    // handled row into that state.
                    if (!(holder == null || holder.photoView.getTag() == null)) {
                        Long iid = (Long) holder.photoView.getTag();
                        FriendEntry friend = (FriendEntry) this.activity.adapter.getItem(this.firstPosition + i);
                        if (iid == null || friend == null || this.activity.adapter.isScrolling() || this.stopped) {
                            return;
                        }
                        if (!friend.hasPhotoUri() && friend.getPhotoUri() != Uri.EMPTY) {
                            this.activity.listView.post(new AvatarUpdateRunnable(this, holder, friend));
                        }
                        holder.photoView.setTag(null);
                    }
                }
                i++;
            } catch (Exception e) {
                FamilyLogger.getInstance().logError("HeadPhotoLoader", e);
                return;
            }
        }
    }
}
