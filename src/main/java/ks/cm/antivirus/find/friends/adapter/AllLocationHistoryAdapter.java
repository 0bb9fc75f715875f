/*
 * Supplies the rows for a list of grouped location history entries. Each row shows a group's
 * address, time and day, followed by one name-and-avatar view for each friend in the group. The
 * last row swaps the arrow icon for a different icon. setLocations swaps in the backing list and
 * triggers a redraw, and a null list reads as empty. Rows reuse recycled views through a holder
 * kept in each view's tag.
 */
package ks.cm.antivirus.find.friends.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.ArrayList;

public class AllLocationHistoryAdapter extends BaseAdapter {
	public static final int MODE_DEFAULT = 1;
	public static final int MODE_DETAILED = 2;
	
	private Context context;
	private int mode = 1;
	
	private ArrayList<LocationHistoryGroup> locations;

	public AllLocationHistoryAdapter(Context context, int mode) {
		super();
		this.context = context;
		this.mode = mode;
	}
	
	/**
	 * Stores the caller's list by reference rather than copying it, then asks attached list views
	 * to rebind their rows.
	 */
	public void setLocations(ArrayList<LocationHistoryGroup> locations) {
		this.locations = locations;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
        return locations == null ? 0 :locations.size();
	}

	@Override
	public Object getItem(int position) {
		return locations == null ? null : locations.get(position);
	}

	@Override
	public long getItemId(int position) {
        // Uses the group's friend id as the row id instead of the position.
        return ((LocationHistoryGroup)getItem(position)).getFriendId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // Both modes build the same row view.
        return bindView(position, convertView, parent);
	}
	
	private View bindView(int position, View convertView, ViewGroup parent) {
        AllLocationHistoryViewHolder holder = null;
        
        // Only a freshly inflated row looks up its child views; the holder is stored in the tag so
        // recycled rows skip the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.intl_all_location_history_list_item_target, null);
            holder = new AllLocationHistoryViewHolder(this);
            holder.nameView = (TextView)convertView.findViewById(R.id.location);
            holder.statusView = (TextView)convertView.findViewById(R.id.timestamp);
            holder.timeView = (TextView)convertView.findViewById(R.id.day);
            holder.container = (LinearLayout)convertView.findViewById(R.id.item_list);
            holder.arrowView = (ImageView)convertView.findViewById(R.id.item_icon);
            holder.iconView = (ImageView)convertView.findViewById(R.id.item_icon_last);
            convertView.setTag(holder);
        } else {
            holder = (AllLocationHistoryViewHolder) convertView.getTag();
        }
        
        LocationHistoryGroup location = (LocationHistoryGroup)getItem(position);
        holder.nameView.setText(location.getAddress());
        holder.statusView.setText(location.getTime());
        holder.timeView.setText(location.getDay());
        
        // The friend avatars are rebuilt from scratch on every bind, inflating one small layout
        // per member of the group.
        ArrayList<FriendAvatarItem> members = location.items;
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout people = holder.container;
        // A recycled row still holds the avatars of whatever group it showed before, so they must
        // be cleared or the lists would pile up.
        if (people.getChildCount() > 0) {
            people.removeAllViews();
        }
        for (FriendAvatarItem friend : members) {
            View view = inflater.inflate(R.layout.intl_all_location_history_list_item_people, null);
            TextView textView = (TextView) view.findViewById(R.id.display_name);
            textView.setText(friend.getName());
            
            ImageView imageView = (ImageView) view.findViewById(R.id.photo);
            Bitmap bitmap = friend.getBitmap();
            // Friends without a loaded bitmap fall back to the shared default image.
            if (null == bitmap) {
                bitmap = FriendAvatarItem.getDefaultBitmap();
            }
            imageView.setImageBitmap(bitmap);
            
            people.addView(view);
        }
        
        // With three groups, only position 2 satisfies position + 1 == getCount(), so only that
        // row hides the arrow and shows the last-row icon.
        if (position + 1 == getCount()) {
            holder.arrowView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.GONE);
        }
        
        return convertView;
    }
}
