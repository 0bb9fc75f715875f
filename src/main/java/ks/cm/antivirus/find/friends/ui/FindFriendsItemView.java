/*
 * Builds one entry of a friends strip by inflating a list-item layout into a LinearLayout parent
 * and filling its avatar, name and status badge from either the IMe or the IUser it was built
 * with. Clicks and long clicks on the inflated row become Messages to the supplied Handler.
 * setSelected switches the background, overlay and avatar variant. The usingDefaultThumb flag is
 * written by setUserImage and read by setSelected and resetThumb to decide whether the default
 * drawables may replace the thumb.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import ks.cm.antivirus.common.utils.ScreenUtils;
import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.interfaces.IMe;
import ks.cm.antivirus.find.friends.interfaces.IUser;

public class FindFriendsItemView extends View implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * The constructor used fixes itemType, which decides whether clicks report the me entry or a
	 * user entry.
	 */
	private final int meType = 0;
	private final int userType = 1;
	private final int itemType;
	private final Context context;
	private ImageView thumb;
	private ImageView statusThumb;
	private ImageView selectedThumb;
	private LinearLayout spaceLayout;
	private TextView displayNameView;
    private RelativeLayout thumbLayout;
    private IUser user = null;
	private IMe me = null;
	private final View parentLayout;
	private final Handler handler;
	/**
	 * Stays true until an avatar is actually loaded; setSelected and resetThumb swap in the
	 * default drawables only while it is true, so a loaded photo is left in place.
	 */
	private boolean usingDefaultThumb = true;
	
	public FindFriendsItemView(Context context, View parentLayout, IMe me, boolean hideSpace, Handler handler) {
		super(context);
        this.context = context;
		this.me = me;
        this.parentLayout = parentLayout;
        this.handler = handler;
        itemType = meType;
		initView(context, hideSpace);
	}
	
	public FindFriendsItemView(Context context, View parentLayout, IUser user, boolean hideSpace, Handler handler) {
		super(context);
        this.context = context;
		this.user = user;
		this.parentLayout = parentLayout;
        this.handler = handler;
		itemType = userType;
		initView(context, hideSpace);
	}
	
	
	/**
	 * Both context and parentLayout are cast, so they must be an Activity and a LinearLayout. The
	 * inflated row, not this View, is attached to parentLayout and receives the click listeners.
	 */
	public void initView(Context context, boolean hideSpace) {
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		View layout = inflater.inflate(R.layout.intl_find_friends_list_item, (LinearLayout) parentLayout, false);
		layout.setOnClickListener(this);
		layout.setOnLongClickListener(this);
        
		thumb = (ImageView)layout.findViewById(R.id.findFriendThumb);
        thumbLayout = (RelativeLayout)layout.findViewById(R.id.findFriendThumbLayout);
		statusThumb = (ImageView)layout.findViewById(R.id.findFriendStatusThumb);
        selectedThumb = (ImageView)layout.findViewById(R.id.findFriendThumbSelected);
        spaceLayout = (LinearLayout)layout.findViewById(R.id.space);
        spaceLayout.setVisibility(hideSpace ? View.GONE : View.VISIBLE);
		displayNameView = (TextView)layout.findViewById(R.id.findFriendDisplayName);
		statusThumb = (ImageView)layout.findViewById(R.id.findFriendStatusThumb);
        setUserImage(false);
		setUserName();
		updateStatus();
		((LinearLayout) parentLayout).addView(layout);
	}

    @Override
    public void setSelected(boolean selected) {
        // The image is reloaded first, so that when usingDefaultThumb is still true the branch
        // below can overwrite it with the matching default drawable.
        spaceLayout.setVisibility(selected ? View.GONE : View.VISIBLE);
        setUserImage(selected);
        if (selected) {
            thumbLayout.setBackgroundResource(R.drawable.intl_find_friend_selected_bg);
            selectedThumb.setVisibility(View.VISIBLE);
            if (usingDefaultThumb) {
                thumb.setImageResource(R.drawable.intl_find_friend_default_selected);
            }
        } else {
            thumbLayout.setBackgroundResource(R.drawable.intl_find_friend_default_bg);
            selectedThumb.setVisibility(View.INVISIBLE);
            if (usingDefaultThumb) {
                thumb.setImageResource(R.drawable.intl_find_friend_default_normal);
            }
        }
    }

    public void setUserImage (boolean showPercent) {
        // A user avatar is decoded from a content stream and cropped to a 50dp circle, while a me
        // avatar goes straight to setImageURI with no cropping. With no avatar Uri at all, the
        // thumb is left as it is.
        if (user != null && user.getAvatarUri() != null) {
            Uri thumbUri = user.getAvatarUri();
            if (thumbUri != null && thumbUri != Uri.EMPTY) {
                try {
                    // When selected, the helper's variant of the avatar is used; if it returns
                    // Uri.EMPTY (compared by identity), the original Uri is kept.
                    if (showPercent) {
                        Uri oldUri = thumbUri;
                        thumbUri = ChooseUserPhotoDialogHelper.getSelectedUri(thumbUri);
                        if (thumbUri == Uri.EMPTY) {
                            thumbUri = oldUri;
                        }
                    }
                    InputStream transferStream = context.getContentResolver().openInputStream(thumbUri);
                    Bitmap bitmap = FindFriendsUtils.makeCircleBitmap(BitmapFactory.decodeStream(transferStream), ScreenUtils.dpToPx(context, 50.0F));
                    thumb.setImageBitmap(bitmap);
                    usingDefaultThumb = false;
                    if (transferStream != null) {
                        transferStream.close();
                    }
                } catch (FileNotFoundException e) {
                    thumb.setImageResource(R.drawable.intl_find_friend_default_normal);
                    e.printStackTrace();
                } catch (IOException e) {
                    thumb.setImageResource(R.drawable.intl_find_friend_default_normal);
                    e.printStackTrace();
                }
            } else {
                thumb.setImageResource(R.drawable.intl_find_friend_default_normal);
            }
        } else if (me != null && me.getAvatarUri() != null) {
            Uri thumbUri = me.getAvatarUri();
            if (!Uri.EMPTY.equals(thumbUri)) {
                if (showPercent) {
                    Uri oldUri = thumbUri;
                    thumbUri = ChooseUserPhotoDialogHelper.getSelectedUri(thumbUri);
                    if (thumbUri == Uri.EMPTY) {
                        thumbUri = oldUri;
                    }
                }

                thumb.setImageURI(thumbUri);
                usingDefaultThumb = false;
            } else {
                thumb.setImageResource(R.drawable.intl_find_friend_default_normal);
            }
        }
    }
	
	public void updateStatus() {
		// The color is reset on each call, so an entry leaving the disconnected state loses the
		// lighter grey set below.
		displayNameView.setTextColor(-10000537); // dark grey
		if (user != null) {
			switch (user.getFriendStatus()) {
			case Inviting:
				statusThumb.setVisibility(View.VISIBLE);
				statusThumb.setImageResource(R.drawable.intl_find_friend_status_connecting);
				break;
			case InviteFail:
				statusThumb.setVisibility(View.VISIBLE);
				statusThumb.setImageResource(R.drawable.intl_find_friend_status_connect_failed);
				break;
			case Reject:
				statusThumb.setVisibility(View.VISIBLE);
				statusThumb.setImageResource(R.drawable.intl_find_friend_reject);
				break;
			case Normal:
				// A normal friend who is sharing shows no badge; one who is not sharing gets the
				// disconnected badge and a lighter name.
				if (user.isSharing()) {
					statusThumb.setVisibility(View.INVISIBLE);
				} else {
					statusThumb.setVisibility(View.VISIBLE);
					statusThumb.setImageResource(R.drawable.intl_find_friend_status_disconnected);
                    displayNameView.setTextColor(-3223858); // grey
				}
				break;
			default:
				statusThumb.setVisibility(View.VISIBLE);
				statusThumb.setImageResource(R.drawable.intl_find_friend_reject);
				break;
			}
		} else {
			// Without a user, as for the me entry, the badge is removed from the layout entirely
			// rather than just hidden.
			statusThumb.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns the entry to its unselected look without reloading the avatar or changing the
	 * spacer, unlike setSelected(false).
	 */
	public void resetThumb() {
		thumb.setVisibility(View.VISIBLE);
        thumbLayout.setBackgroundResource(R.drawable.intl_find_friend_default_bg);
        selectedThumb.setVisibility(View.INVISIBLE);
        if (usingDefaultThumb) {
            thumb.setImageResource(R.drawable.intl_find_friend_default_normal);
        }
	}
	
	public void setUserName() {
        String name = "";
		if (user != null) {
            // Users are labelled by phone number; the me entry uses its name, or the localized
            // fallback when the name is null.
            name = user.getPhone();
		} else if (me != null) {
            name = me.getName() != null ? me.getName() : context.getString(R.string.intl_findmyfamily_me);
		}

        displayNameView.setText(name);
	}
	
	public IUser getIUser() {
		return user;
	}
	
	/**
	 * Only the reference changes; the shown image, name and status stay until the matching update
	 * methods are called.
	 */
	public void setIUser(IUser user) {
		this.user = user;
	}

	public IMe getMe() {
		return me;
	}

	@Override
	public void onClick(View v) {
		if (itemType == meType) {
			// For the me entry arg1 carries the relation; a user entry instead sends its id cast
			// to int so it fits arg1.
			Message message = new Message();
			message.what = FindFamilyScrollBarLayout.MSG_ME_SELECTED;
			message.arg1 = me.getRelation();
			handler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = FindFamilyScrollBarLayout.MSG_USER_SELECTED;
			message.arg1 = (int)user.getId();
			handler.sendMessage(message);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (itemType == meType) {
			Message message = new Message();
			message.what = FindFamilyScrollBarLayout.MSG_ME_LONG_CLICK;
			message.arg1 = me.getRelation();
			handler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = FindFamilyScrollBarLayout.MSG_USER_LONG_CLICK;
			message.arg1 = (int)user.getId();
			handler.sendMessage(message);
		}
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
