/*
 * Entry screen of the family finder. onCreate builds the index and main views, with the main view
 * hidden, and then either starts cloud device registration (when no device id is stored) or loads
 * the friend collection. Both paths hand a callback that holds this activity. A restore operation
 * reported through handleRestore waits behind the privacy dialog or is offered in a restore
 * dialog. onResume registers the new-invitation receiver and moves on to FindFriendsActivity2 once
 * any SOURCE friend exists. Otherwise it recounts pending invitations to update the badges. Taps
 * on the centre image, the bottom button or the index button open the privacy dialog or the guide.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.List;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.common.KsBaseFragmentActivity;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.cloud.SignatureHelper;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyRegisterTask;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.find.friends.impl.FriendCollectionController;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;
import ks.cm.antivirus.find.friends.report.ItemClickReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;
import ks.cm.antivirus.main.GlobalPref;

/**
 * 全家人主页
 */
public class FindFriendsActivity extends KsBaseFragmentActivity implements View.OnClickListener {
    private static final boolean DEBUG_ENABLED = false;

    private View mainView;
    private View titleBar;

    private TextView invitationText;
    private ListView listView;

    private ImageButton moreButton;
    private ImageView indexImage;
    private RelativeLayout centerLayout;
    private ImageView msgBoxImage;
    private FindFriendsIndexView indexView;

    private MenuFeedback menuFeedback;
    
    private PrivacyDialogHelper privacyDialogHelper;
    
    private IntentFilter intentFilter;

    /**
     * The invitation processor is given this activity.
     */
    InvitationProcessor restoreHandler = new InvitationProcessor(this);

    CommonShowDialog infoDialog = null;
    /**
     * Holds the latest restore operation until the privacy or restore dialog decides what to do
     * with it.
     */
    IUserCollectionController.IRestoreOperation pendingRestoreOperation = null;

    /**
     * While this is false, handleRestore still stores and prompts; once it is true, restores are
     * ignored.
     */
    boolean privacyShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.intl_activity_layout_find_friends);
        
        initTitleViews();
        registerDeviceAndLoad();
        
        // The first-visit report is sent once, and clearing the preference stops later launches
        // from sending it again.
        if (GlobalPref.getInstance().isFirstEnterInFindMyFamily()) {
            ItemClickReport report = new ItemClickReport(17, 12);
            ReportManagerFactory.create().reportItemClick(report);
            GlobalPref.getInstance().setFirstEnterInFindMyFamily(false);
        }
    }
    
    // 注册设备
    private void registerDeviceAndLoad() {
        try {
            // TextUtils.isEmpty treats both null and "" as not registered.
            final boolean hasDeviceId = !TextUtils.isEmpty(GlobalPref.getInstance().getFindFriendDeviceId());
            FamilyLogger.getInstance().logInvite("has Device Id: " + hasDeviceId);
            if ( !hasDeviceId) { // 注册设备
                // The task is built from the device and user signatures and the stored GCM
                // registration id. The callback receives this activity.
                final FindFamilyRegisterTask registerTask = FindFamilyRegisterTask.createRegisterDeviceTask(
                        SignatureHelper.getDeviceSignature(FindFriendsActivity.this),
                        SignatureHelper.getUserSignature(FindFriendsActivity.this),
                        GlobalPref.getInstance().getFindFriendGcmRegId(),
                        new RegisterDeviceCallback(this));
                registerTask.execute();
            } else {
                loadUserCollection();
            }
        } catch (final Exception e1) {
            // Any exception is printed and swallowed, leaving neither registration nor loading in
            // progress.
            e1.printStackTrace();
        }       
    }

    // 加载用户列表
    final void loadUserCollection() {
        // A fresh controller is used for each load, and RefreshCallback receives this activity.
        final IUserCollectionController controller = new FriendCollectionController();
        try {
            controller.refreshAllWithRestore(new RefreshCallback(this));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    
    private void showPrivacyDialog() {
        privacyDialogHelper = new PrivacyDialogHelper(this,
                new PrivacyOkListener(this),
                new PrivacyCancelListener(this));
        privacyDialogHelper.show();
    }

    void handleRestore(final IUserCollectionController.IRestoreOperation restoreOperation) {
        // A newer restore operation replaces an older pending one. While the privacy dialog is
        // showing, the operation is only stored.
        if ( !privacyShown) {
            pendingRestoreOperation = restoreOperation;
            if (privacyDialogHelper == null || !privacyDialogHelper.isShowing()) {
                // The privacy dialog is chosen only when no helper has been created yet and
                // privacy still needs showing. An existing helper that is not showing leads
                // straight to the restore dialog.
                if (privacyDialogHelper == null && PrivacyDialogHelper.shouldShowPrivacy()) {
                    showPrivacyDialog();
                } else {
                    showRestoreDialog();
                }
            }
        }
    }

    final void showRestoreDialog() {
        // create may return null, in which case no dialog is shown and infoDialog stays null.
        infoDialog = CommonShowDialog.create(this, R.layout.intl_dialog_findmyfamily_info);
        if (infoDialog != null) {
            infoDialog.setTitleText(R.string.intl_findmyfamily_dialog_title);
            infoDialog.setMessageText(R.string.intl_findmyfamily_dailog_list_restored);
            // Only the left button is enabled, and it carries the restore action.
            infoDialog.setButtonsEnabled(true, false);
            infoDialog.applyStyle();
            infoDialog.setAutoDismiss(false);
            infoDialog.setLeftButtonText(R.string.intl_findmyfamily_dailog_list_restore_action);
            infoDialog.setLeftButtonClickListener(new OpenFriendsClickListener(this));
            infoDialog.setOnDismissListener(new DialogDismissListener(this));
            infoDialog.show();
        }
    }

    private void initTitleViews() {
        final View rootLayout = findViewById(R.id.find_family_root_layout);
        final int theme = ThemeUtils.getBackgroundColorRes();
        rootLayout.setBackgroundColor(getResources().getColor(theme));
        titleBar = findViewById(R.id.find_friends_index);
        titleBar.findViewById(R.id.index_title).setBackgroundColor(getResources().getColor(theme));
        mainView = findViewById(R.id.find_friends_main);
        mainView.findViewById(R.id.main_title).setBackgroundColor(getResources().getColor(theme));
        initMainButtons();
        initMainViews();
        // The screen starts on the index view, with the main list view hidden.
        mainView.setVisibility(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
    }

    private void initMainButtons() {
        LinearLayout left_btn = (LinearLayout) findViewById(R.id.custom_title_layout_left);
        left_btn.setOnClickListener(this);

        indexView = new FindFriendsIndexView((RelativeLayout) findViewById(R.id.msg_box_layout));
        indexView.setListener(new ReportClickListener(this));
        View indexButton = findViewById(R.id.index_btn);
        indexButton.setOnClickListener(this);
        indexImage = (ImageView) findViewById(R.id.index_image);
        centerLayout = (RelativeLayout) findViewById(R.id.center_layout);
        centerLayout.setOnClickListener(this);

        final ViewTreeObserver viewTree = centerLayout.getViewTreeObserver();
        // Sizing waits until the first pre-draw, when centerLayout has a real height for
        // adjustCenterLayout to use.
        if (viewTree.isAlive()) {
            viewTree.addOnPreDrawListener(new ActivityPreDrawListener(this, viewTree));
        }

        moreButton = (ImageButton)findViewById(R.id.more);
        moreButton.setVisibility(View.VISIBLE);   
        moreButton.setOnClickListener(this);  
        // The menu popup is created once here and is later toggled from the more button.
        menuFeedback = new MenuFeedback(this, true);
    }

    private void initMainViews() {
        LinearLayout left_btn = (LinearLayout) findViewById(R.id.main_tilte_back);
        left_btn.setOnClickListener(this);

        msgBoxImage = (ImageView) mainView.findViewById(R.id.msg_box);
        msgBoxImage.setOnClickListener(this);
        
        invitationText = (TextView) mainView.findViewById(R.id.invitation);

        View bottomButton = findViewById(R.id.main_bottom_btn);
        bottomButton.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.main_listview);        
    }


    final void refreshInvitationCount() {
        // Counts TARGET friends whose status is PENDING. With three targets, two of them pending,
        // the index badge and invitation text show 2. With zero, the badge is hidden and the text
        // and message icon become INVISIBLE, so they keep their space.
        int invitationCount = 0;

        final List<FriendEntry> friendList = FindMyFamilyDataHolder.getData().queryFriendByDirection(FriendDirection.TARGET, null);
        for (FriendEntry f : friendList) {
            if (f.getStatus() == FriendStatus.PENDING) {
                invitationCount++;
            }
        }

        if (null != indexView) {
            indexView.setContainerVisible(invitationCount > 0);
        }
        if (null != msgBoxImage) {
            msgBoxImage.setVisibility(invitationCount > 0 ? View.VISIBLE : View.INVISIBLE);
        }

        if (invitationCount > 0) {
            if (null != indexView) {
                indexView.updateCount(invitationCount);
            }
            if (null != invitationText) {
                invitationText.setText(invitationCount+"");
                invitationText.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != indexView) {
                indexView.updateCount(0);
            }
            if (null != invitationText) {
                invitationText.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        registerInvitationReceiver();

        final int sourceCount = FindMyFamilyDataHolder.getData().getFriendCount(FriendDirection.SOURCE);
        // Any SOURCE friend sends the user to FindFriendsActivity2 and finishes this screen. The
        // receiver registered above is released in onPause.
        if (sourceCount > 0) {
            IntentUtils.startActivity(this, FindFriendsActivity2.class);
            finish();
            return;
        }
        refreshInvitationCount();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with the registration in onResume, so the receiver is registered only while the
        // screen is in the foreground.
        unregisterInvitationReceiver();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.center_layout:
            case R.id.main_bottom_btn:
            case R.id.index_btn: {
                // Taps are ignored while the restore dialog is on screen.
                if (null != infoDialog && infoDialog.isShowing()) {
                    break;
                }
                if (PrivacyDialogHelper.shouldShowPrivacy()) {
                    showPrivacyDialog();
                } else {
                    openGuideActivity();
                }
                break;
            }
            case R.id.more: {
                showMoreMenu();
                break;
            }
            case R.id.main_tilte_back:
            case R.id.custom_title_layout_left: {
                finish();
                break;
            }
            default:
                break;
        }
    }
    
    final void openGuideActivity() {
        final ItemClickReport report = new ItemClickReport(14, 12);
        ReportManagerFactory.create().reportItemClick(report);
        final Intent intent = new Intent(FindFriendsActivity.this, ChooseFriendGuideActivity.class);
        // Passes "setGuideMode" false to the guide screen.
        intent.putExtra("setGuideMode", false);
        IntentUtils.startActivity(this, intent);
    }
    
    private void showMoreMenu() {
        // The menu is not shown while the activity is finishing.
        if (isFinishing() || null == menuFeedback) {
            return;
        }
        menuFeedback.setMarkPlaceVisible(false);
        menuFeedback.togglePopup(moreButton);
    }
    
    private void registerInvitationReceiver() {
        if (null == intentFilter) {
            intentFilter = new IntentFilter();
            // Only this invitation broadcast action is received. The filter is built once and
            // reused on later resumes.
            intentFilter.addAction("ks.cm.antivirus.find.friends.SmsFilter.ACTION_NEW_INVITATION");
        }
        registerReceiver(newInvitationReceiver, intentFilter);
    }

    private void unregisterInvitationReceiver() {
        unregisterReceiver(newInvitationReceiver);
    }

    private BroadcastReceiver newInvitationReceiver = new InvitationReceiver(this);

    final void adjustCenterLayout() {
        if (null != centerLayout) {
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) centerLayout.getLayoutParams();
            // The width keeps the image's aspect ratio at the current height. With height 300 and
            // a 400x200 drawable, the width becomes 600. The index image must therefore hold a
            // drawable with a non-zero intrinsic height.
            layoutParams.height = centerLayout.getHeight();
            final Drawable drawable = indexImage.getDrawable();
            layoutParams.width = layoutParams.height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            centerLayout.setLayoutParams(layoutParams);
            // The layout becomes visible only after it has been sized.
            centerLayout.setVisibility(View.VISIBLE);
        }
    }
}
