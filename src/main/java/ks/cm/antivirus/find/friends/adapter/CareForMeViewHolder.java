/*
 * Caches one care-for-me row's container, name, status and circular photo views;
 * SavedFriendsAdapter.getCareForMeView fills it and stores it as the row's tag.
 */
package ks.cm.antivirus.find.friends.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import ks.cm.antivirus.find.friends.ClipCircleImageView;

public class CareForMeViewHolder {
  final SavedFriendsAdapter adapter;
  public LinearLayout container;
  public TextView nameView;
  public TextView statusView;
  public ClipCircleImageView photoView;

  public CareForMeViewHolder(SavedFriendsAdapter adapter) {
      this.adapter = adapter;
  }
}
