/*
 * Caches one saved-friends row's name, status, time, arrow and circular photo views;
 * SavedFriendsAdapter.getSavedFriendView fills it and stores it as the row's tag.
 */
package ks.cm.antivirus.find.friends.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import ks.cm.antivirus.find.friends.ClipCircleImageView;

public class SavedFriendsViewHolder {
    final SavedFriendsAdapter adapter;
    public TextView nameView;
    public TextView statusView;
    public TextView timeView;
    public ImageView arrowView;
    public ClipCircleImageView photoView;

    public SavedFriendsViewHolder(SavedFriendsAdapter adapter){
        this.adapter = adapter;
    }
}
