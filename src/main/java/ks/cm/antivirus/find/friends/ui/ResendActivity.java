/*
 * Screen for inviting a saved friend again. It reads the friend id from the "savedFriendId" extra
 * and shows the name, number and a reminder line. It also embeds a share panel and offers a
 * MenuDeleteFriend popup under the more button and on the menu key. The main button opens a dialog
 * that previews the SMS invitation; its two button handlers receive this activity and the dialog.
 * The screen finishes whenever the friend can no longer be found, on creation and on every resume,
 * because refreshTexts queries the data holder again each time.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.find.friends.ErrorInfo;
import ks.cm.antivirus.find.friends.ErrorType;
import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.SharePanel;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendEntry;

public class ResendActivity extends KsBaseActivity implements View.OnClickListener {
    /**
     * Created in initViews and given the friend id in loadFriend; the more button and the menu key
     * both toggle it.
     */
    MenuDeleteFriend menu;

    private ImageButton moreButton;

    private TextView nameView;
    private TextView contactNumberView;
    private Button inviteButton;
    /**
     * Defaults to -1 when the launching intent lacks the extra, and stays 0 when there is no
     * intent at all.
     */
    private long friendId;
    private TextView remindTextView;

    private SharePanel shareList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intl_activity_layout_reinvite_friend);
        // initViews must run first, because loadFriend uses menu and refreshTexts writes to the
        // text views.
        initViews();
        loadFriend();
    }

    private void initViews() {
        // The root and title bar both take the current theme color, and the SMS dialog header uses
        // the same color.
        findViewById(R.id.resend_root_layout).setBackgroundColor(getResources().getColor(ThemeUtils.getThemeColorId()));
        findViewById(R.id.reinvite_friend_title).setBackgroundColor(getResources().getColor(ThemeUtils.getThemeColorId()));
        ((LinearLayout)findViewById(R.id.custom_title_layout_left)).setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.name);
        contactNumberView = (TextView) findViewById(R.id.contact_number);
        inviteButton = (Button) findViewById(R.id.btn);
        inviteButton.setOnClickListener(this);
        
        remindTextView = (TextView) findViewById(R.id.remind_txt);
        
        moreButton = (ImageButton) findViewById(R.id.more);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);
        menu = new MenuDeleteFriend(this, InviteOrigin.SOURCE_RESEND);
    }

    private void loadFriend() {
        Intent intent = getIntent();
        if (intent != null) {
            // The default of -1 is used only when the extra is missing, and the lookup below
            // decides whether the screen stays open.
            friendId = intent.getLongExtra("savedFriendId", -1);
            
            FriendEntry friend = FindMyFamilyDataHolder.getData().queryFriendById(friendId);
            if (friend == null) {
                // The return stops the share panel and menu from being set up for a screen that is
                // closing.
                finish();
                return;
            }
            
            shareList = new SharePanel(this, friendId, findViewById(R.id.share_list), 0, false);
            shareList.show();
            menu.setFriendId(friend.getId());
            refreshTexts();
        }
    }
    
    /**
     * The friend is looked up again on each call, so a friend removed while this screen was hidden
     * closes it on the next resume.
     */
    private void refreshTexts() {
        FriendEntry friend = FindMyFamilyDataHolder.getData().queryFriendById(friendId);
        if(friend != null) {
            nameView.setText(friend.getName());
            contactNumberView.setText(friend.getContactNumber());
            
            remindTextView.setText(Html.fromHtml(getString(R.string.intl_findmyfamily_remind_your_family, friend.getName())));
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.custom_title_layout_left:
            finish();
            break;
        case R.id.btn:
            showSmsConfirmDialog();
            break;
        case R.id.more:
            menu.togglePopup(moreButton);
            break;
        default:
            break;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Only a menu-key down event toggles the popup and is consumed. Every other key, including
        // back, goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN && menu != null) {
            menu.togglePopup(moreButton);
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void showSmsConfirmDialog() {
        // The friend is used without a null check. This depends on onCreate and onResume having
        // already finished the screen for a missing friend.
        final FriendEntry friend = FindMyFamilyDataHolder.getData().queryFriendById(friendId);

        CommonShowDialog dialog = CommonShowDialog.create(this, R.layout.intl_dialog_common_style2);
        // The invitation text is built from the friend's invitation id and shown as a preview
        // inside the dialog.
        final ErrorInfo info = FindFriendsUtils.buildSmsInvite(this, friend.getInvitationId());
        LinearLayout contentLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.intl_find_friends_sms_confirm_dialog, null);
        ((TextView) contentLayout.findViewById(R.id.content)).setText(getResources().getString(R.string.intl_findmyfamily_sms_content_confirm,friend.getName()));
        ((TextView) contentLayout.findViewById(R.id.sms_preview)).setText(info.text);
        // For type ErrorType.FOURTH the preview line is hidden and only the confirmation text
        // remains.
        if (info.type == ErrorType.FOURTH) {
            contentLayout.findViewById(R.id.sms_preview).setVisibility(View.GONE);
        }
        dialog.setHeaderColor(getResources().getColor(ThemeUtils.getThemeColorId()));
        dialog.setButtonsVisible(true, false);
        dialog.setPositiveButtonBackground(R.drawable.intl_find_friends_btn_bg);
        dialog.setTitleText(R.string.intl_findmyfamily_ask_to_share_location);
        dialog.setPositiveButtonText(R.string.intl_antiharass_btn_ok);
        dialog.setContentLayout(contentLayout);

        // The OK handler gets the activity, the friend and the dialog; the negative handler gets
        // only the activity and the dialog.
        dialog.setPositiveClickListener(new ResendInviteFriendClickListener(this, friend, dialog));
        
        dialog.setNegativeClickListener(new ResendDismissClickListener(this, dialog));
        dialog.show();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here picks up name or number changes made while another screen was on top,
        // and finishes the screen if the friend is gone.
        refreshTexts();
    }
}
