/*
 * Builds a dialog that reminds the user about one friend. It shows the friend's number, a reminder
 * line containing the name, the contact photo or a default picture, and a share panel. The
 * constructor inflates the views and then binds the friend found by id, so the dialog is ready as
 * soon as the object exists. show and dismiss also show and hide the share panel along with the
 * dialog.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.SharePanel;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.main.ShowDialog;

public class RemindDialog {
    
    private ShowDialog dialog;
    private long friendId;
    private Context context;
    private View contentView;
    
    private TextView phoneNumberView;
    private TextView remindTextView;
    private ImageView photoView;
    private SharePanel shareList;
    
    public RemindDialog(long friendId, Context context) {
        this.context = context;
        this.friendId = friendId;
        initViews();
        bindFriend();
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.intl_dialog_share_app_layout, null);
        // The dialog wraps the inflated content view, so the view lookups below read from the same
        // tree the dialog displays.
        dialog = new ShowDialog(context, R.style.dialog, contentView);
        dialog.setCanceledOnTouchOutside(true);
        phoneNumberView = (TextView) contentView.findViewById(R.id.phone_number);
        remindTextView = (TextView) contentView.findViewById(R.id.text_remind);
        photoView = (ImageView) contentView.findViewById(R.id.photo);
    }
    
    private void bindFriend() {
        FriendEntry friend = FindMyFamilyDataHolder.getData().queryFriendById(friendId);
        // For an unknown id the fields stay empty and shareList stays null; show and dismiss then
        // act on the dialog alone.
        if(friend != null) {
            phoneNumberView.setText(friend.getContactNumber());
            shareList = new SharePanel(context, friendId, contentView.findViewById(R.id.dialog_share_list), 0, true, new RemindDialogClickAdapter(this));
            
            String remindText = context.getString(R.string.intl_findmyfamily_remind_your_family_dialog, friend.getName());
            // Parsed as HTML so markup in the string resource is rendered rather than shown as
            // text.
            remindTextView.setText(Html.fromHtml(remindText));
            
            // The picture is requested at the image view's layout height. When no contact picture
            // loads, the default head icon is used instead.
            Bitmap contactIcon = FindFriendsUtils.loadContactBitmap(context, friend.getContactId(), photoView.getLayoutParams().height);
            if(contactIcon != null) {
                photoView.setImageBitmap(contactIcon);
            } else {
                photoView.setImageResource(R.drawable.intl_head_portrait_big_icon);
            }
        }
    }
    
    /**
     * Hides the share panel before closing the dialog, mirroring the order used in show.
     */
    public void dismiss() {
        if(dialog != null) {
            if(shareList != null) {
                shareList.hide();
            }
            dialog.dismiss();
        }
    }
    
    public void show() {
        if(dialog != null) {
            if(shareList != null) {
                shareList.show();
            }
            dialog.show();
        }
    }

    public interface DialogClickListener {
        void onDialogClick();
    }
}
