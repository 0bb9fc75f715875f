/*
 * Caches one location-history row's address, time and container views, with the
 * LocationHistoryAdapter passed to the constructor.
 */
package ks.cm.antivirus.find.friends.adapter;

import android.widget.FrameLayout;
import android.widget.TextView;

public class LocationHistoryViewHolder {
    final LocationHistoryAdapter adapter;
    public TextView addressView;
    public TextView timeView;
    public FrameLayout container;

    public LocationHistoryViewHolder(LocationHistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
