package ks.cm.antivirus.find.friends;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.ui.RemindDialog;

/**
 * A row of share channels for one invited friend, put into the given container. Tapping a
 * messenger sends the invitation text through it; tapping the phone opens the dialer with the
 * friend's number. Mode 0 offers the phone and the installed messengers, mode 1 the messengers only.
 */
public class SharePanel {
    public static final int MODE_ALL = 0;
    public static final int MODE_MESSENGERS = 1;

    private static final int[] CHANNELS = {
            ShareAppHelper.PHONE, ShareAppHelper.WHATSAPP, ShareAppHelper.FACEBOOK, ShareAppHelper.LINE,
            ShareAppHelper.WECHAT, ShareAppHelper.SKYPE, ShareAppHelper.SKYPE_ROVER, ShareAppHelper.GOOGLE_TALK,
            ShareAppHelper.KAKAO_TALK, ShareAppHelper.TANGO, ShareAppHelper.QQ };

    private final Context context;
    private final long friendId;
    private final View container;
    /**
     * True when the panel sits in a dialog (kept for the callers; the items look the same).
     */
    private final boolean inDialog;
    private final RemindDialog.DialogClickListener listener;
    private final ArrayList<Integer> channels = new ArrayList<Integer>();

    public SharePanel(Context context, long friendId, View container, int mode, boolean inDialog) {
        this(context, friendId, container, mode, inDialog, null);
    }

    public SharePanel(Context context, long friendId, View container, int mode, boolean inDialog,
            RemindDialog.DialogClickListener listener) {
        this.context = context;
        this.friendId = friendId;
        this.container = container;
        this.inDialog = inDialog;
        this.listener = listener;

        for (int channel : CHANNELS) {
            if (channel == ShareAppHelper.PHONE && mode != MODE_ALL) {
                continue;
            }
            if (ShareAppHelper.isAppInstalled(channel, context)) {
                channels.add(channel);
            }
        }
        buildItems();
    }

    public int getItemCount() {
        return channels.size();
    }

    public void show() {
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    private void buildItems() {
        if (!(container instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) container;
        group.removeAllViews();
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
        for (final int channel : channels) {
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);

            ImageView icon = new ImageView(context);
            Drawable d = ShareAppHelper.getAppIcon(channel, context);
            if (d != null) {
                icon.setImageDrawable(d);
            }
            item.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

            TextView label = new TextView(context);
            CharSequence text = ShareAppHelper.getAppLabel(channel, context);
            label.setText(text == null ? "" : text);
            label.setGravity(Gravity.CENTER_HORIZONTAL);
            item.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChannelClicked(channel);
                }
            });
            group.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /**
     * Shares or dials, then tells the listener.
     */
    final void onChannelClicked(int channel) {
        FriendEntry friend = FindMyFamilyDataHolder.getData().queryFriendById(friendId);
        if (friend != null) {
            if (channel == ShareAppHelper.PHONE) {
                if (!TextUtils.isEmpty(friend.getContactNumber())) {
                    ShareAppHelper.dialNumber(friend.getContactNumber(), context);
                }
            } else {
                ErrorInfo invite = FindFriendsUtils.buildSmsInvite(context, friend.getInvitationId());
                ShareAppHelper.shareText(channel, invite.text, context);
            }
        } else {
            FamilyLogger.getInstance().logMessage("can't find Friend by id: " + friendId + " to share");
        }
        if (listener != null) {
            listener.onDialogClick();
        }
    }
}
