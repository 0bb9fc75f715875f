/*
 * Caches one choose-friends row's container, name, status, arrow, circular photo and checkbox
 * views, with the ChooseFriendsAdapter passed to the constructor; every view field stays null
 * until assigned.
 */
package ks.cm.antivirus.find.friends.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ks.cm.antivirus.find.friends.ClipCircleImageView;

public class ChooseFriendsViewHolder {
    final ChooseFriendsAdapter adapter;
    public LinearLayout container;
    public TextView nameView;
    public TextView statusView;
    public ImageView arrowView;
    public ClipCircleImageView photoView;
    public CheckBox checkBox;

    public ChooseFriendsViewHolder(ChooseFriendsAdapter adapter) {
        this.adapter = adapter;
    }
}
