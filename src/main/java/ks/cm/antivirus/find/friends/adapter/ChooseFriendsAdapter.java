/*
 * Lists contacts to pick friends from, showing name, number, photo and a heart mark on checked
 * contacts. Each row has either a checkbox (selection mode) or an invite button. setFriends and
 * setSelectedFriends take shallow copies of the given lists and trigger a redraw. The
 * selection-mode and photo-loading flags only take effect at the next bind. Photo URIs are looked
 * up lazily and cached in each ContactInfo, with Uri.EMPTY marking a contact known to have no
 * photo. The invite button carries its row position in its tag for the click listener built around
 * this adapter.
 */
package ks.cm.antivirus.find.friends.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.ArrayList;

import ks.cm.antivirus.find.friends.ClipCircleImageView;
import ks.cm.antivirus.find.friends.FindFriendsUtils;

public class ChooseFriendsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;    
    private ArrayList<ContactInfo> friends = new ArrayList<ContactInfo>();
    private ArrayList<ContactInfo> selectedFriends = new ArrayList<ContactInfo>();
    private Bitmap defaultPhoto;
    private Bitmap heartIcon;
    private boolean photoLoadingDisabled = false;
    private boolean selectionMode = false;
    public static final int COLOR_WHITE = 0xffffffff;
    public static final int COLOR_BORDER = 0xffe2f1fa;

    InviteButtonCallbak inviteCallback;

    public ChooseFriendsAdapter(Context context) {
        super();
        this.context = context;
        // Both bitmaps are decoded once here and shared by every row, rather than decoded on each
        // bind.
        defaultPhoto = BitmapFactory.decodeResource(this.context.getResources(),
                R.drawable.intl_head_portrait_map_icon, null);
        heartIcon = BitmapFactory.decodeResource(this.context.getResources(),
                R.drawable.icon_heart, null);
        inflater = LayoutInflater.from(this.context);
    }
    
    public void setInviteCallback(InviteButtonCallbak callback) {
        inviteCallback = callback;
    }
    
    public void setSelectedFriends(ArrayList<ContactInfo> friends) {
        // ArrayList.clone copies only the list, so the ContactInfo objects are shared with the
        // caller and the photoUri cached during binding is visible to it.
        selectedFriends = (ArrayList<ContactInfo>) friends.clone();
        notifyDataSetChanged();
    }

    public void setFriends(ArrayList<ContactInfo> friends) {
        this.friends = (ArrayList<ContactInfo>) friends.clone();
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so rows already on screen keep their photos until they
     * are bound again.
     */
    public void setPhotoLoadingDisabled(boolean disabled) {
        photoLoadingDisabled = disabled;
    }
    
    /**
     * Like the photo flag, this is read only when getView next runs for a row.
     */
    public void setSelectionMode(boolean mode) {
        selectionMode = mode;
    }

    public boolean isPhotoLoadingDisabled() {
        return photoLoadingDisabled;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends == null ? null : friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever the friend list is reordered or
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ChooseFriendsViewHolder holder = null;
        ContactInfo bean = null;

        // Only a freshly inflated row looks up its child views; the holder is kept in the tag so
        // recycled rows reuse them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.intl_choose_friend_item, null);
            holder = new ChooseFriendsViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.statusView = (TextView) convertView.findViewById(R.id.number);
            holder.photoView = (ClipCircleImageView) convertView.findViewById(R.id.photo);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.photo_hint);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.chkb);
            holder.container = (LinearLayout) convertView.findViewById(R.id.invite_btn);
            convertView.setTag(holder);
        } else {
            holder = (ChooseFriendsViewHolder) convertView.getTag();
        }
        
        bean = (ContactInfo) getItem(position);
        if (bean == null) {
            return convertView;
        }
        
        holder.nameView.setText(bean.displayName);
        holder.statusView.setText(bean.number);
        // A recycled view may still carry the contact id of an earlier row; only the branch where
        // photo loading is disabled sets it again.
        holder.photoView.setTag(null);
        // photoUri has three states: null means not looked up yet, Uri.EMPTY means looked up with
        // no photo, and anything else is a photo to show.
        if (null == bean.photoUri) {
            if (!photoLoadingDisabled) {
                // The lookup result is written back into the contact, so each contact is looked up
                // at most once while loading is enabled.
                bean.photoUri = FindFriendsUtils.getPhotoUriFromData(bean.contactId);
                if (bean.photoUri != Uri.EMPTY) {
                    // Circle styling is turned on for a real photo and off for the default image.
                    holder.photoView.setCircleStyle(true, COLOR_WHITE, COLOR_BORDER);
                    holder.photoView.setImageURI(bean.photoUri);
                } else {
                    holder.photoView.setCircleStyle(false, COLOR_WHITE, COLOR_BORDER);
                    holder.photoView.setImageBitmap(defaultPhoto);
                }
            } else {
                // attach the contact id to the photo view and show the default photo
                holder.photoView.setTag(bean.contactId);
                holder.photoView.setCircleStyle(false, COLOR_WHITE, COLOR_BORDER);
                holder.photoView.setImageBitmap(defaultPhoto);
            }
        } else if (bean.photoUri == Uri.EMPTY) {
            holder.photoView.setCircleStyle(false, COLOR_WHITE, COLOR_BORDER);
            holder.photoView.setImageBitmap(defaultPhoto);
        } else {
            holder.photoView.setCircleStyle(true, COLOR_WHITE, COLOR_BORDER);
            holder.photoView.setImageURI(bean.photoUri);
        }
        
        // The heart image is also cleared when hidden, so a recycled row cannot show a stale icon.
        if (bean.checked) {
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.arrowView.setImageBitmap(heartIcon);
        } else {
            holder.arrowView.setVisibility(View.GONE);
            holder.arrowView.setImageBitmap(null);
        }
        
        if (selectionMode) {
            holder.container.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            // Reset first because a recycled checkbox keeps its previous state; the loop then
            // checks it when any selected friend has the same rowId.
            holder.checkBox.setChecked(false);
            for (ContactInfo friend : selectedFriends) {
                if (friend.rowId == bean.rowId) {
                    holder.checkBox.setChecked(true);
                    break;
                }
            }
        } else {
            holder.container.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
            // The position in the tag lets the listener tell which row's invite button was tapped;
            // a new listener is attached on each bind.
            holder.container.setTag(position);
            holder.container.setOnClickListener(new ChooseFriendsClickListener(this));
        }

        return convertView;
    }

    /**
     * Implemented by the host screen to receive the position of the row whose invite button was
     * pressed.
     */
    public interface InviteButtonCallbak {
        public void onInviteClicked(int position);
    }
}
