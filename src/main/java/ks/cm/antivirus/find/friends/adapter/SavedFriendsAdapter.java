/*
 * Backs a list of FriendEntry rows, binding each with one of two layouts chosen by the mode given
 * at construction. setFriends swaps in a list and refreshes, and getView reuses rows through a
 * view holder kept in each row's tag. The scrolling flag decides whether a row whose entry has no
 * photo URI triggers a photo lookup, or just shows the shared default picture tagged with its
 * contact id.
 */
package ks.cm.antivirus.find.friends.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.ArrayList;

import ks.cm.antivirus.find.friends.ClipCircleImageView;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.db.FriendStatus;

public class SavedFriendsAdapter extends BaseAdapter {

    /**
     * ARGB colours for the photo circle: a white fill for accepted friends, and stroke and fill
     * pairs that tell active entries from inactive ones.
     */
    public static final int COLOR_WHITE = 0xFFFFFFFF;
    public static final int COLOR_ACTIVE_STROKE = 0xFFE2F1FA;
    public static final int COLOR_INACTIVE_STROKE = 0xFFD8D4D5;
    public static final int COLOR_INACTIVE_BG = 0xFFEAEAEA;
    private Context context;
    private ArrayList<FriendEntry> friends;
    /**
     * Decoded once in the constructor and shared by every row that has no usable photo.
     */
    private Bitmap defaultPhoto;
    @Deprecated
    public static final int MODE_SAVED_FRIENDS = 1;
    public static final int MODE_CARE_FOR_ME = 2;
    /**
     * The constructor always overwrites this default.
     */
    private int mode = MODE_SAVED_FRIENDS;
    private boolean scrolling = false;

    public SavedFriendsAdapter(Context context, int mode) {
        this.context = context;
        this.defaultPhoto =
            BitmapFactory.decodeResource(this.context.getResources(), R.drawable.intl_head_portrait_big_icon, null);
        this.mode = mode;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to it appear only after
     * another notifyDataSetChanged.
     */
    public void setFriends(ArrayList<FriendEntry> friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return friends == null ? 0 : friends.size();
    }

    @Override
    public Object getItem(int position) {
        // With a list set, a position outside 0..size-1 throws from ArrayList.get; with no list
        // set, this returns null.
        return friends == null ? null : friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Casts and dereferences getItem, so it needs a list to be set; with no list it throws a
        // NullPointerException.
        return ((FriendEntry) getItem(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only MODE_SAVED_FRIENDS picks the older layout; MODE_CARE_FOR_ME or any other value goes
        // to getCareForMeView.
        return mode == MODE_SAVED_FRIENDS ?
        getSavedFriendView(position, convertView, parent) : getCareForMeView(position, convertView, parent);
    }

    @Deprecated
    private View getSavedFriendView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        SavedFriendsViewHolder viewHolder;

        // A null convertView means there is no row to reuse, so a new row is inflated and its
        // child views are cached in a holder stored as the row's tag. The else branch reads that
        // holder back.
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            v = vi.inflate(R.layout.intl_saved_friends_item, null);

            viewHolder = new SavedFriendsViewHolder(this);
            viewHolder.nameView = (TextView) v.findViewById(R.id.name);
            viewHolder.statusView = (TextView) v.findViewById(R.id.status);
            viewHolder.timeView = (TextView) v.findViewById(R.id.timestamp);
            viewHolder.photoView = (ClipCircleImageView) v.findViewById(R.id.photo);
            viewHolder.arrowView = (ImageView) v.findViewById(R.id.arrow);
            v.setTag(viewHolder);
        } else {
            viewHolder = (SavedFriendsViewHolder) v.getTag();
        }

        FriendEntry item = (FriendEntry) getItem(position);
        if (item != null) {
            viewHolder.nameView.setText(item.getTitle());
            viewHolder.statusView.setText(item.getDisplayText());

            CharSequence timeText = item.getExtraText();
            viewHolder.timeView.setText(timeText);
            // Hides the timestamp line when the extra text is null or empty, so the line takes no
            // space.
            viewHolder.timeView.setVisibility(TextUtils.isEmpty(timeText) ? View.GONE : View.VISIBLE);

            // Accepted friends get the normal arrow; every other status gets the gray one.
            if (item.getStatus() == FriendStatus.ACCEPTED) {
                viewHolder.arrowView.setImageResource(R.drawable.intl_find_friends_arrow);
            } else {
                viewHolder.arrowView.setImageResource(R.drawable.intl_find_friends_arrow_gray);
            }

            // There are three photo cases: an entry that already has a photo URI, one without a
            // URI while the list is idle, and one without a URI during a scroll. A cached value of
            // Uri.EMPTY is shown as the default bitmap with the circle style off.
            if (item.hasPhotoUri()) {
                // Clears any contact id a reused row got during a scroll, so a stale id is not
                // left on a view that now shows another entry.
                viewHolder.photoView.setTag(null);
                if (item.getCachedPhotoUri() != Uri.EMPTY) {
                    viewHolder.photoView.setCircleStyle(true, COLOR_WHITE, COLOR_ACTIVE_STROKE);
                    viewHolder.photoView.setImageURI(item.getCachedPhotoUri());
                } else {
                    viewHolder.photoView.setCircleStyle(false, COLOR_WHITE, COLOR_ACTIVE_STROKE);
                    viewHolder.photoView.setImageBitmap(defaultPhoto);
                }
            } else if (!scrolling) {
                viewHolder.photoView.setTag(null);
                // The lookup runs only when not scrolling and its return value is unused; the
                // picture then comes from getCachedPhotoUri.
                item.getPhotoUri();
                if (item.getCachedPhotoUri() != Uri.EMPTY) {
                    viewHolder.photoView.setCircleStyle(true, COLOR_WHITE, COLOR_ACTIVE_STROKE);
                    viewHolder.photoView.setImageURI(item.getCachedPhotoUri());
                } else {
                    viewHolder.photoView.setCircleStyle(false, COLOR_WHITE, COLOR_ACTIVE_STROKE);
                    viewHolder.photoView.setImageBitmap(defaultPhoto);
                }
            } else {
                // While scrolling, show the default photo and tag the view with the contact id
                viewHolder.photoView.setTag(Long.valueOf(item.getContactId()));
                viewHolder.photoView.setCircleStyle(false, COLOR_WHITE, COLOR_ACTIVE_STROKE);
                viewHolder.photoView.setImageBitmap(defaultPhoto);
            }
        }

        return v;

    }

    private View getCareForMeView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        CareForMeViewHolder viewHolder;

        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            v = vi.inflate(R.layout.intl_care_for_me_item, null);

            viewHolder = new CareForMeViewHolder(this);
            viewHolder.container = (LinearLayout) v.findViewById(R.id.bg);
            viewHolder.nameView = (TextView) v.findViewById(R.id.name);
            viewHolder.statusView = (TextView) v.findViewById(R.id.status);
            viewHolder.photoView = (ClipCircleImageView) v.findViewById(R.id.photo);

            v.setTag(viewHolder);
        } else {
            viewHolder = (CareForMeViewHolder) v.getTag();
        }

        FriendEntry item = (FriendEntry) getItem(position);
        int fillColor;
        int strokeColor;
        if (item != null) {
            viewHolder.nameView.setText(item.getTitle());
            viewHolder.statusView.setText(item.getDisplayText());

            // Pending rows get the pending background, wrapping status text and red text; accepted
            // rows get the normal background, a single status line and blue text. Any other status
            // leaves these settings as the reused row had them.
            if (FriendStatus.PENDING == item.getStatus()) {
                viewHolder.container.setBackgroundResource(R.drawable.intl_find_friend_bg_selector_pending);
                viewHolder.photoView.setBackgroundResource(R.drawable.intl_find_friend_bg_selector_pending);
                viewHolder.statusView.setSingleLine(false);
                viewHolder.statusView.setTextColor(0xFFC30D23);
            } else if (FriendStatus.ACCEPTED == item.getStatus()) {
                viewHolder.container.setBackgroundResource(R.drawable.intl_find_friend_bg_selector);
                viewHolder.photoView.setBackgroundResource(R.drawable.intl_find_friend_bg_selector);
                viewHolder.statusView.setSingleLine(true);
                viewHolder.statusView.setTextColor(0xFF2A7FE8);
            }

            // Accepted friends get a white fill with the light active stroke, and any other status
            // gets the gray pair. For example, PENDING gives fill 0xFFEAEAEA and stroke
            // 0xFFD8D4D5.
            if (item.getStatus() == FriendStatus.ACCEPTED) {
                fillColor = COLOR_WHITE;
            } else {
                fillColor = COLOR_INACTIVE_BG;
            }
            if (item.getStatus() == FriendStatus.ACCEPTED) {
                strokeColor = COLOR_ACTIVE_STROKE;
            } else {
                strokeColor = COLOR_INACTIVE_STROKE;
            }
            // Same three photo cases as the saved-friends row, but drawn with the status-based
            // colours; only a real photo turns the circle style on.
            if (item.hasPhotoUri()) {
                viewHolder.photoView.setTag(null);
                if (item.getCachedPhotoUri() != Uri.EMPTY) {
                    viewHolder.photoView.setCircleStyle(true, fillColor, strokeColor);
                    viewHolder.photoView.setImageURI(item.getCachedPhotoUri());
                } else {
                    viewHolder.photoView.setCircleStyle(false, fillColor, strokeColor);
                    viewHolder.photoView.setImageBitmap(defaultPhoto);
                }
            } else if (!scrolling) {
                // Drops a contact id left by an earlier scrolling bind before this row shows its
                // own photo.
                viewHolder.photoView.setTag(null);
                item.getPhotoUri();
                if (item.getCachedPhotoUri() != Uri.EMPTY) {
                    viewHolder.photoView.setCircleStyle(true, fillColor, strokeColor);
                    viewHolder.photoView.setImageURI(item.getCachedPhotoUri());
                } else {
                    viewHolder.photoView.setCircleStyle(false, fillColor, strokeColor);
                    viewHolder.photoView.setImageBitmap(defaultPhoto);
                }
            } else {
                // While scrolling, show the default photo and tag the view with the contact id
                viewHolder.photoView.setTag(Long.valueOf(item.getContactId()));
                viewHolder.photoView.setCircleStyle(false, fillColor, strokeColor);
                viewHolder.photoView.setImageBitmap(defaultPhoto);
            }
        }

        return v;
    }

    /**
     * Only changes the flag, which getView reads on each bind. Rows bound while scrolling keep the
     * default photo until getView runs for them again, for example after notifyDataSetChanged.
     */
    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public boolean isScrolling() {
        return scrolling;
    }

}
