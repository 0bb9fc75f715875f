package ks.cm.antivirus.find.friends.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.List;

import antivirus.antitheft.AntiTheftHelper;
import ks.cm.antivirus.antitheft.response.AntiTheftConfig;
import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.find.friends.ClipCircleImageView;
import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.find.friends.report.ItemClickReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;
import ks.cm.antivirus.scan.ScanMainActivity;

public class ResponseInvitationActivity extends KsBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key. When the extra is true, openMainPage only finishes instead of also
     * launching the main scan screen.
     */
    public static final String COME_FROM_HEAVEN = "comeFromHeaven";
    /**
     * Second path segment values; only NOTI_SOURCE triggers the click report in handleIntent.
     */
    public static final String NOTI_SOURCE = "noti";
    public static final String LIST_SOURCE = "list";

    private TextView nameView;
    private TextView numberView;
    private ClipCircleImageView photoView;
    InvitationResponse invitationResponse;
    /**
     * Stays -1 until initViews reads the theme color, and handleIntent uses it for the photo
     * circle.
     */
    private int themeColor = -1;
    long friendId = -1;
    public boolean comeFromHeaven = false;

    public static Uri buildSmsFilterUri(long id, String reportSource) {
        return Uri.parse("findFriends://smsFilter/" + id + "/" + reportSource);
    }

    /**
     * Returns two empty strings unless the URI has exactly two path segments, so a null or
     * malformed URI never yields null entries.
     */
    private static String[] parsePathSegments(Uri uri) {
        String path[] = new String[] {"", ""};
        if(uri == null) {
            return path;
        }

        List<String> segments = uri.getPathSegments();
        if(segments.size() == 2) {
            path[0] = segments.get(0);
            path[1] = segments.get(1);
        }
        return path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.intl_activity_layout_accept_friends);

        initViews();

        // Must follow initViews: handleIntent writes into the views and themeColor that initViews
        // sets up.
        handleIntent();
    }

    private void initViews() {

        findViewById(R.id.response_root_layout).setBackgroundColor(
                getResources().getColor(ThemeUtils.getThemeColor()));
        findViewById(R.id.accept_friends_title).setBackgroundColor(
                getResources().getColor(ThemeUtils.getThemeColor()));

        LinearLayout titleLeftLayout = (LinearLayout) findViewById(R.id.custom_title_layout_left);
        titleLeftLayout.setOnClickListener(this);
        titleLeftLayout.setVisibility(View.VISIBLE);
        nameView = (TextView) findViewById(R.id.name);
        numberView = (TextView) findViewById(R.id.number);
        photoView = (ClipCircleImageView) findViewById(R.id.photo);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        themeColor = getResources().getColor(ThemeUtils.getThemeColor());
    }


    private void handleIntent() {
        final Intent intent = getIntent();

        if(intent == null) {
            finish();
            return;
        }

        comeFromHeaven = intent.getBooleanExtra(COME_FROM_HEAVEN, false);

        Uri filterUri = intent.getData();
        if(filterUri == null) {
            finish();
            return;
        }

        final String[] params = parsePathSegments(filterUri);
        // Despite its name, this holds the second path segment, the report source, not the URI
        // host.
        String host = params[1];
        if (NOTI_SOURCE.equals(host)) {
            ReportManagerFactory.create().reportItemClick(new ItemClickReport(15, 5));
        }

        // Long.parseLong throws NumberFormatException on an empty or non-numeric first segment,
        // such as from a URI without exactly two segments, and nothing here catches it.
        friendId =  Long.parseLong(params[0]);
        FriendEntry entry = FindMyFamilyDataHolder.getData().queryFriendById(friendId);
        if(entry == null) {
            finish();
            return;
        }

        if(entry.getStatus() == FriendStatus.ACCEPTED) {
            finish();
        }

        FriendNameViewHelper.bindNameViews(nameView, numberView, entry);

        Uri uri = FindFriendsUtils.getPhotoUriFromData(entry.getContactId());
        // This is an identity comparison, so only the Uri.EMPTY instance itself counts as "no
        // photo", and the default icon is shown without the circle style.
        if (uri != Uri.EMPTY) {
            photoView.setCircleStyle(true, themeColor, themeColor);
            photoView.setImageURI(uri);
            photoView.setBackgroundResource(R.drawable.intl_head_portrait_big_icon);
        } else {
            photoView.setCircleStyle(false, themeColor, themeColor);
            photoView.setImageResource(R.drawable.intl_head_portrait_big_icon);
        }

        ViewGroup.LayoutParams layoutParams = photoView.getLayoutParams();
        if (layoutParams != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            ResponseInvitationActivity.this.getWindowManager().getDefaultDisplay()
                    .getMetrics(metrics);
            // The photo is made square, with sides of 2/9 of the screen height. For example, 1920
            // px gives 3840 / 9 = 426 px after integer division.
            int pickWholeWidth = metrics.heightPixels * 2 / 9;
            layoutParams.width = pickWholeWidth;
            layoutParams.height = pickWholeWidth;
        }

        // Created last, only after the intent, URI and friend entry checks pass. The confirm and
        // cancel buttons depend on it.
        invitationResponse =  new InvitationResponse(this, new ResponseInvitationHandler(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_confirm:
                // Google Play services are checked before anything else. Without them only the
                // no-service dialog appears and the invitation is left untouched.
                if(!FindFriendsUtils.checkGooglePlayServices(this)) {
                    showNoGcmDialog();
                    break;
                }
                if(hasAntitheftEnabled()) {
                    boolean shouldShow = PrivacyDialogHelper.shouldShowPrivacy();
                    if(shouldShow) {
                        PrivacyDialogHelper helper =
                                new PrivacyDialogHelper(this, new ResponseOkClickedListener(this));
                        helper.show();
                    } else {
                        // Anti-theft is on or pending and no privacy prompt is due, so the
                        // invitation is accepted directly.
                        invitationResponse.processInvitation2(friendId, true);
                    }
                } else {
                    showLocateDialog();
                }
                break;
            case R.id.btn_cancel:
                // Declining goes through with no Play services or anti-theft checks.
                invitationResponse.processInvitation2(friendId, false);
                break;
            case R.id.custom_title_layout_left:
                openMainPage();
                break;
            default:
                break;
        }
    }

    private void showNoGcmDialog() {
        CommonShowDialog dialog = CommonShowDialog.createWithLayout(this,  R.layout.intl_dialog_findmyfamily);
        if (dialog != null) {
            dialog.setContentText(R.string.intl_findmyfamily_no_gcm_service_diaolog_content);
            dialog.hideTitle();
            dialog.setButtonsVisible(false, true);
            dialog.setNegativeButtonText(R.string.intl_antiharass_btn_ok);
            dialog.setNegativeClickListener(new ResponseDismissClickListener(this, dialog));
            dialog.setOnKeyListener(new ResponseBackKeyListener(this));
            dialog.show();
        }
    }

    private void showLocateDialog() {
        CommonShowDialog dialog = CommonShowDialog.create(this);
        dialog.setTitleText(R.string.intl_antitheft_main_locate);
        dialog.setContentText(R.string.intl_antitheft_main_text);
        dialog.setPositiveButtonText(R.string.intl_scan_result_type_protect_enable);
        dialog.setButtonsHighlighted(true, false);
        dialog.setPositiveClickListener(new ResponseRejectClickListener(this, dialog));
        dialog.setNegativeClickListener(new ResponseCancelClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Resets the anti-theft helper first, then drops the cached anti-theft config.
     */
    final void resetAntitheft() {
        AntiTheftHelper.getInstance(this).reset();
        AntiTheftConfig.getInstance().clearCache();
    }

    private boolean hasAntitheftEnabled() {
        return AntiTheftHelper.isEnabled(this) || AntiTheftHelper.isPending(this);
    }

    /**
     * Always finishes. The main page, opened with the find-my-family action, is launched only when
     * the screen was not opened with COME_FROM_HEAVEN.
     */
    final void openMainPage() {
        if (!comeFromHeaven) {
            Intent mainPage = new Intent(this, ScanMainActivity.class);
            mainPage.setAction("ks.cm.antivirus.find.friends.FindFriendsCommon.ACTION_GO_TO_FIND_MY_FAMILY_MAIN_PAGE");
            IntentUtils.startActivity(this,  mainPage);
        }
        finish();
    }
}
