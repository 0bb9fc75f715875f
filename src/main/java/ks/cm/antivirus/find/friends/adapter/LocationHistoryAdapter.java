/*
 * Shows a single friend's location records. Each row holds an address, or the coordinates when no
 * address is stored, plus a relative time line. Only the last row shows an extra spacer view.
 * setLocations keeps the caller's list by reference and triggers a redraw, and a null list reads
 * as empty.
 */
package ks.cm.antivirus.find.friends.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.ArrayList;

import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.cloud.LocationInfo;
import ks.cm.antivirus.find.friends.db.FriendData;

public class LocationHistoryAdapter extends BaseAdapter {

	public static final int MODE_DEFAULT = 1;
	public static final int MODE_DETAILED = 2;
	
	private Context context;
	private ArrayList<FriendData> locations;
	private int mode = 1;
    
	public LocationHistoryAdapter(Context context, int mode) {
		super();
		this.context = context;
		this.mode = mode;
	}

	public void setLocations(ArrayList<FriendData> locations) {
		this.locations = locations;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
	    return locations == null ? 0 : locations.size();
	}

	@Override
	public Object getItem(int position) {
		return locations == null ? null : locations.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the record's id as the row id instead of the position.
		return ((FriendData)getItem(position)).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every mode builds the same row view.
		return bindView(position, convertView, parent);
	}

	private View bindView(int position, View convertView, ViewGroup parent) {
		LocationHistoryViewHolder holder = null;
		
		// Only a freshly inflated row looks up its child views; the holder stored in the tag
		// serves recycled rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.intl_location_history_list_item_target, null);
			holder = new LocationHistoryViewHolder(this);
			holder.addressView = (TextView)convertView.findViewById(R.id.location);
			holder.timeView = (TextView)convertView.findViewById(R.id.timestamp);
			holder.container = (FrameLayout)convertView.findViewById(R.id.space);
			convertView.setTag(holder);
		} else {
			holder = (LocationHistoryViewHolder) convertView.getTag();
		}
		
		FriendData location = (FriendData)getItem(position);
        // A null record clears both texts and hides the spacer so a recycled row shows nothing
        // stale.
        if (location != null) {
            String address = location.getData3();
            // The address is stored in getData3; when it is null or empty the record is converted
            // to a LocationInfo and its latitude and longitude are put into a fallback string
            // resource.
            if (TextUtils.isEmpty(address)) {
                LocationInfo loc = LocationInfo.fromLocationEntry(location);
                holder.addressView.setText(context.getString(
                        R.string.intl_findmyfamily_location_history_empty_list, loc.latitude + "", loc.longitude + ""));
            } else {
                holder.addressView.setText(address);
            }
            // The timestamp is turned into relative wording by FindFriendsUtils and placed inside
            // the description string.
            holder.timeView.setText(context.getString(
                    R.string.intl_findmyfamily_location_history_list_description, 
                    FindFriendsUtils.formatRelativeTime(location.getTimestamp())));
            
            // With five records only position 4 shows the spacer; every other row hides it.
            holder.container.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
        } else {
            holder.addressView.setText(null);
            holder.timeView.setText(null);
            holder.container.setVisibility(View.GONE);
        }
		
		return convertView;
	}

}
