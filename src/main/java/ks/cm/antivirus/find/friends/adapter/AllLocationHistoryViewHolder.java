/*
 * Holds references to one all-location-history row's name, status, time, arrow, icon and container
 * views, plus the AllLocationHistoryAdapter passed to the constructor; views start null until
 * assigned.
 */
package ks.cm.antivirus.find.friends.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AllLocationHistoryViewHolder {
    final AllLocationHistoryAdapter adapter;
    public TextView nameView;
    public TextView statusView;
    public TextView timeView;
    public ImageView arrowView;
    public LinearLayout container;
    public ImageView iconView;

    public AllLocationHistoryViewHolder(AllLocationHistoryAdapter adapter) {
       this.adapter = adapter;
    }
}
