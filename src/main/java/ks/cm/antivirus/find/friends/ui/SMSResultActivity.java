/*
 * Shows the result of sending an SMS invitation to one saved friend, identified by the
 * "savedFriendId" extra. On success it stamps the latest invitation record with the current time,
 * shows the share panel, posts a refresh task after 300 ms and schedules a reminder. On failure it
 * maps the latest invitation record's data1 code to a message. If the failure is not "netFailed"
 * and the friend has an invitation id, it offers other share apps or the invite code and sends an
 * updated display name to the peer service. Otherwise it shows the SMS error with a resend button,
 * which opens the confirm dialog. onResume reloads the name and number and closes the screen once
 * the friend no longer exists.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.find.friends.ErrorInfo;
import ks.cm.antivirus.find.friends.ErrorType;
import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.InviteCodeCodec;
import ks.cm.antivirus.find.friends.RemindingReceiver;
import ks.cm.antivirus.find.friends.SharePanel;
import ks.cm.antivirus.find.friends.cloud.FindPeerServiceImpl;
import ks.cm.antivirus.find.friends.cloud.IFindPeerService;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;
import ks.cm.antivirus.find.friends.report.RemindReport;

public class SMSResultActivity extends KsBaseActivity implements View.OnClickListener {
    /**
     * Boolean intent extra; when it is absent, the screen takes the failure path.
     */
    public static final String EXTRA_INVITATION_RESULT = "invitationResult";

    private TextView nameView;
    private TextView contactNumberView;
    private ImageView resultImage;
    private TextView titleView;
    private TextView smsFailedView;
    private TextView remindView;
    private Button actionButton;
    private ImageButton moreButton;
    private long friendId;
    private boolean invitationSuccess;
    private SharePanel shareList;
    private LinearLayout noAppLayout;
    private TextView invitationCodeView;
    private MenuDeleteFriend menuDeleteFriend;
    private LinearLayout titleLeftLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intl_activity_layout_invite_friend_result);

        initViews();

        handleIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops a still-pending refresh task so it does not run while the screen is paused.
        handler.removeCallbacks(hideRunnable);
    }

    /**
     * Created in handleIntent only after the friend entry is found; showFailure dismisses it if
     * present.
     */
    RemindDialog remindDialog;
    private final Handler handler = new Handler();

    /**
     * Built by a field initializer, so it exists before onCreate and can be posted from
     * showSuccess.
     */
    private Runnable hideRunnable = new SmsResultRefreshTask(this);

    private void initViews() {
        View rootView = findViewById(R.id.invite_friend_result_root);
        int themeColor = ThemeUtils.getThemeColor();
        rootView.setBackgroundColor(getResources().getColor(themeColor));
        findViewById(R.id.invite_friend_result_title).setBackgroundColor(getResources().getColor(themeColor));

        titleLeftLayout = (LinearLayout) findViewById(R.id.custom_title_layout_left);
        titleLeftLayout.setOnClickListener(this);

        nameView = (TextView) findViewById(R.id.display_name);
        resultImage = (ImageView) findViewById(R.id.invitation_result);
        contactNumberView = (TextView) findViewById(R.id.contact_number);
        titleView = (TextView) findViewById(R.id.result_title);
        smsFailedView = (TextView) findViewById(R.id.sms_failed_txt);
        remindView = (TextView) findViewById(R.id.remind_txt);
        actionButton = (Button) findViewById(R.id.btn);
        actionButton.setOnClickListener(this);

        moreButton = (ImageButton) findViewById(R.id.more);
        // Hidden until showFailure makes it visible. onKeyDown uses that visibility to decide
        // whether the menu key opens the popup.
        moreButton.setVisibility(View.INVISIBLE);
        moreButton.setOnClickListener(this);

        noAppLayout = (LinearLayout) findViewById(R.id.no_app_layout);
        invitationCodeView = (TextView) findViewById(R.id.invitation_code);

        menuDeleteFriend = new MenuDeleteFriend(this, InviteOrigin.SOURCE_RESEND);
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // With no intent nothing is filled in, and the screen is not finished here.
        if(intent != null) {
            friendId = intent.getLongExtra("savedFriendId", -1);

            FriendEntry friendEntry = FindMyFamilyDataHolder.getData()
                    .queryFriendById(friendId);

            if (friendEntry == null) {
                finish();
                return;
            }

            remindDialog = new RemindDialog(friendId, this);

            invitationSuccess = intent.getBooleanExtra(EXTRA_INVITATION_RESULT, false);
            if(invitationSuccess) {
                showSuccess(friendEntry);
            } else {
                showFailure(friendEntry);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The menu key is only taken over after a failure, when the more button is visible. Other
        // keys, and the menu key on success, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN
                && menuDeleteFriend != null
                && moreButton.getVisibility() == View.VISIBLE) {
            menuDeleteFriend.togglePopup(moreButton);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the name and number are read twice on first
        // show. It closes the screen if the friend was deleted meanwhile.
        refreshDisplayName();
    }

    private void refreshDisplayName() {
        FriendEntry friendEntry = FindMyFamilyDataHolder.getData().queryFriendById(
                friendId);
        if(friendEntry != null) {
            nameView.setText(friendEntry.getName());
            contactNumberView.setText(friendEntry.getContactNumber());
        } else {
            finish();
        }
    }

    private void showSuccess(FriendEntry friendEntry) {
        saveInvitationTime(friendEntry);
        // Panel mode 0 here and in showSmsError, 1 in updateDisplayName.
        shareList = new SharePanel(this, friendId,
                findViewById(R.id.share_list), 0, false);
        shareList.show();
        actionButton.setVisibility(View.GONE);

        resultImage.setImageResource(R.drawable.intl_findfriends_sms_success);
        titleView.setText(R.string.intl_findmyfamily_sms_success);
        remindView.setText(Html.fromHtml(getString(R.string.intl_findmyfamily_remind_your_family, friendEntry.getName())));
        smsFailedView.setVisibility(View.GONE);

        // Runs the refresh task 300 ms after the success view is set; onPause cancels it if it is
        // still pending.
        handler.postDelayed(hideRunnable, 300L);
        // The reminder is scheduled relative to the current time.
        RemindingReceiver.scheduleReminder(friendEntry, this, System.currentTimeMillis());
    }

    private void saveInvitationTime(FriendEntry friendEntry) {
        // Precondition: a latest invitation record must exist for this friend, since the result is
        // used without a null check.
        FriendData friendData = FindMyFamilyDataHolder.getData().queryLatestInvitationInfo(friendEntry.getId());
        friendData.setTimestamp(System.currentTimeMillis());
        friendData.refresh();
    }

    private void showFailure(FriendEntry friendEntry) {
        if(remindDialog != null) {
            remindDialog.dismiss();
        }
        moreButton.setVisibility(View.VISIBLE);
        menuDeleteFriend.setFriendId(friendEntry.getId());
        String errMsg = null;

        resultImage.setImageResource(R.drawable.intl_findfriends_sms_failed);
        titleView.setVisibility(View.GONE);

        FriendData friendData = FindMyFamilyDataHolder.getData().queryLatestInvitationInfo(friendEntry.getId());
        // errMsg stays null when there is no record or no data1 code.
        if (friendData != null && friendData.getData1() != null) {
            errMsg = getErrorMessage(friendData.getData1());
        }

        // With data1 "smsRadioOff" and a non-empty invitation id, the other invite ways are shown.
        // With "netFailed", or with no invitation id, the SMS error and the resend button are
        // shown.
        if ((friendData == null || !"netFailed".equals(friendData.getData1())) && !TextUtils.isEmpty(friendEntry.getInvitationId())) {
            updateDisplayName(friendEntry, errMsg);
        } else {
            showSmsError(errMsg);
        }
    }

    /**
     * Besides choosing text, "netFailed" shows the resend button and hides the remind text.
     * Generic and "others" codes get the phone message, and every other code, known or not, gets
     * the SMS message.
     */
    private String getErrorMessage(String errStr) {
        String errMsg;
        if (errStr.equals("netFailed")) {
            actionButton.setVisibility(View.VISIBLE);
            remindView.setVisibility(View.GONE);
            errMsg = getString(R.string.intl_findmyfamily_sms_error_network);
        } else if (errStr.equals("smsGenericFailure") ||
                errStr.equals("smsOthers")) {
            errMsg = getString(R.string.intl_findmyfamily_sms_error_phone);
        } else if (errStr.equals("smsNullPdu") ||
                errStr.equals("smsNoService") ||
                errStr.equals("smsRadioOff")) {
            errMsg = getString(R.string.intl_findmyfamily_sms_error_sms);
        } else {
            errMsg = getString(R.string.intl_findmyfamily_sms_error_sms);
        }
        return errMsg;
    }

    private void showSmsError(String errMsg) {
        // A null message hides the error text instead of showing an empty line.
        if (errMsg == null) {
            smsFailedView.setVisibility(View.GONE);
        } else {
            smsFailedView.setText(errMsg);
            smsFailedView.setVisibility(View.VISIBLE);
        }

        shareList = new SharePanel(this, friendId,
                findViewById(R.id.share_list),
                0, false);
        shareList.hide();
        actionButton.setVisibility(View.VISIBLE);
        remindView.setVisibility(View.GONE);
    }

    private void updateDisplayName(FriendEntry friendEntry, String errMsg) {
        shareList = new SharePanel(this, friendId,
                findViewById(R.id.share_list),
                1, false);
        // With no share apps available, the bottom layout is replaced by the invite code, encoded
        // from the friend's invitation id, and a remind report is sent.
        if(shareList.getItemCount() > 0) {
            shareList.show();
        } else {
            ReportManagerFactory.create().reportRemind(new RemindReport(5, 15, 16));
            findViewById(R.id.invite_botom_layout).setVisibility(View.GONE);
            noAppLayout.setVisibility(View.VISIBLE);
            invitationCodeView.setText(InviteCodeCodec.encodeInviteCode(friendEntry.getInvitationId()));
        }
        smsFailedView.setText(errMsg);
        smsFailedView.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.GONE);
        remindView.setVisibility(View.VISIBLE);
        remindView.setText(R.string.intl_findmyfamily_other_ways_to_invite);
        String iid = friendEntry.getInvitationId();
        // The fixed prefix is prepended to the user's own display name before it is logged and
        // sent.
        String name = "@*#}{" + FindFriendsUtils.getMyDisplayName();
        FamilyLogger.getInstance().logInvite("update display name, iid: "
                + iid + ", name: " + name);
        IFindPeerService findPeerService = FindPeerServiceImpl.create(this);
        // The view is already updated, so an exception from the service call is only logged and
        // changes nothing on screen.
        try {
            findPeerService.updateDisplayName(iid, name, new InviteStatusCallback(this));
        } catch(Exception e) {
            FamilyLogger.getInstance().logMessage("Update display name failed: " + e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_title_layout_left: {
                finish();
                break;
            }
            case R.id.btn:{
                showSmsConfirmDialog();
                break;
            }
            case R.id.more: {
                menuDeleteFriend.togglePopup(moreButton);
                break;
            }
            default:
                break;
        }

    }

    private void showSmsConfirmDialog() {
        // Precondition: the friend must still exist, because the entry is used without a null
        // check. onResume normally finishes the screen otherwise.
        final FriendEntry friendEntry = FindMyFamilyDataHolder.getData().queryFriendById(friendId);

        final CommonShowDialog dialog = CommonShowDialog.createWithLayout(this,
                R.layout.intl_dialog_common_style2);

        final ErrorInfo errInfo = FindFriendsUtils.buildSmsInvite(this, friendEntry.getInvitationId());
        LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.intl_find_friends_sms_confirm_dialog, null);
        final TextView con = (TextView)view.findViewById(R.id.content);
        final TextView smsPreview = (TextView)view.findViewById(R.id.sms_preview);
        con.setText(getString(R.string.intl_findmyfamily_sms_content_confirm, friendEntry.getName()));
        smsPreview.setText(errInfo.text);
        // For ErrorType.FOURTH the preview text is set but then hidden.
        if (errInfo.type == ErrorType.FOURTH) {
            view.findViewById(R.id.sms_preview).setVisibility(View.GONE);
        }

        dialog.setTitleBackgroundColor(getResources().getColor(ThemeUtils.getThemeColor()));
        dialog.setButtonsHighlighted(true, false);
        dialog.setButtonBackground(R.drawable.intl_find_friends_btn_bg);
        dialog.setTitleText(R.string.intl_findmyfamily_ask_to_share_location);
        dialog.setPositiveButtonText(R.string.intl_antiharass_btn_ok);
        dialog.setCustomView(view);
        // The confirm listener gets the friend entry and the dialog, so it can act on both when OK
        // is pressed.
        dialog.setPositiveClickListener(new SmsResultInviteFriendClickListener(this, friendEntry, dialog));
        dialog.setNegativeClickListener(new SmsDismissListener(this, dialog));
        dialog.show();
    }

}
