/*
 * Lists the user's marked places. Each row shows the place name, its time value, a colored line
 * saying whether notification is on, and a "more" button. setPlaces takes a shallow copy of the
 * given list and triggers a redraw. The edit-mode flag is only stored and reported back through
 * isEditMode. The more button carries its row position in its tag for the click listener built
 * around this adapter.
 */
package ks.cm.antivirus.find.friends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.alterel.security_x86.R;

import java.util.ArrayList;

import ks.cm.antivirus.common.ui.TypefacedTextView;

public class MarkedPlacesAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<FriendLocationInfo> places = new ArrayList<FriendLocationInfo>();
    private boolean editMode = false;

    MoreButtonCallbak moreCallback;

    public MarkedPlacesAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setMoreCallback(MoreButtonCallbak callback) {
        moreCallback = callback;
    }

    public void setPlaces(ArrayList<FriendLocationInfo> places) {
        // Only the list is copied; the FriendLocationInfo objects stay shared with the caller.
        this.places = (ArrayList<FriendLocationInfo>) places.clone();
        notifyDataSetChanged();
    }

    /**
     * Does not trigger a redraw; callers read the flag back through isEditMode.
     */
    public void setEditMode(boolean mode) {
        editMode = mode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public Object getItem(int position) {
        return places == null ? null : places.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift when the place list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MarkedPlacesViewHolder holder = null;
        FriendLocationInfo bean = null;
        // Only a freshly inflated row looks up its child views; recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.intl_mark_place_item, null);
            holder = new MarkedPlacesViewHolder(this);
            holder.nameView = (TypefacedTextView) convertView.findViewById(R.id.tvMarkerName);
            holder.statusView = (TypefacedTextView) convertView.findViewById(R.id.tvAddress);
            holder.timeView = (TypefacedTextView) convertView.findViewById(R.id.tvNotify);
            holder.actionButton = (ImageButton) convertView.findViewById(R.id.more);

            convertView.setTag(holder);
        } else {
            holder = (MarkedPlacesViewHolder) convertView.getTag();
        }

        bean = (FriendLocationInfo) getItem(position);
        if (null == bean) {
            return convertView;
        }

        holder.nameView.setText(bean.name);
        // The view looked up as the address view receives the place's time value.
        holder.statusView.setText(bean.time);
        
        // Both the text and its color are set in each branch, so a recycled row never keeps the
        // other state's color.
        if (bean.enabled) {
        	holder.timeView.setText(R.string.intl_findmyfamily_mark_place_notify_enabled);
        	holder.timeView.setTextColor(context.getResources().getColor(R.color.intl_findfriend_mark_notify_enable));
        } else {
        	holder.timeView.setText(R.string.intl_findmyfamily_mark_place_nofity_disabled);
        	holder.timeView.setTextColor(context.getResources().getColor(R.color.intl_findfriend_hint_notify_disable));
        }

        // The position in the tag lets the listener tell which row's button was tapped; a new
        // listener is attached on each bind.
        holder.actionButton.setTag(position);
        holder.actionButton.setOnClickListener(new MarkedPlacesClickListener(this));

        return convertView;
    }

    /**
     * Implemented by the host screen, which receives the tapped view as an anchor together with
     * the row position.
     */
    public interface MoreButtonCallbak {
        public void onMoreClicked(View anchor, int position);
    }
}
