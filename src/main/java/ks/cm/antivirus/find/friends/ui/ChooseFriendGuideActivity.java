package ks.cm.antivirus.find.friends.ui;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import com.alterel.security_x86.R;
import com.drarivik.duba.antiharass.utils.StringEncryptor;
import ks.cm.antivirus.antitheft.lockpattern.ScreenSize;
import ks.cm.antivirus.antitheft.ui.CommonLoadingDialog;
import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.ui.TypefacedTextView;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.find.friends.ClipCircleImageView;
import ks.cm.antivirus.find.friends.ErrorInfo;
import ks.cm.antivirus.find.friends.ErrorType;
import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.SmsSendReceiver;
import ks.cm.antivirus.find.friends.adapter.ChooseFriendsAdapter;
import ks.cm.antivirus.find.friends.adapter.ContactInfo;
import ks.cm.antivirus.find.friends.cloud.FindPeerServiceImpl;
import ks.cm.antivirus.find.friends.cloud.IFindPeerService;
import ks.cm.antivirus.find.friends.cloud.SignatureHelper;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendDataType;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.find.friends.report.ItemClickReport;
import ks.cm.antivirus.find.friends.report.ContactPhotoReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.view.PushScrollLayout;

public class ChooseFriendGuideActivity extends KsBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    TextView mFamilyName;
    private static final int STATE_IDLE = 0;
    private static final int STATE_ACTIVE = 1;
    private static final int SEARCH_DELAY_MS = 300;

    private RelativeLayout mRootLayout;
    private RelativeLayout mCenterLayout;

    LinearLayout mEmptyLayout;//空数据
    public View mGuildTitleLayout;//引导界面主标题栏
    public View mOperTitleLayout;//输入过滤标题栏
    public View mMainTitleLayout;//选择好友后的标题栏
    private LinearLayout mBottomButton;//底部邀请按钮
    private TypefacedTextView mBottomText;//底部邀请按钮Text

    ChooseFriendsAdapter mAdapter;
    EditText mSearchKeyword;
    ListView mList;//逐个点击按钮的好友列表
    PushScrollLayout mScrollOutSection;//内容主layout
    ImageButton mSearchFriendBtn;//搜索好友按钮
    private ImageView mPhoto;
    private TextView mInviteTxt;//消息盒子的邀请数
    LinearLayout mFooterLayout;//工具栏
    ClipCircleImageView mClipImg;//家人照片,圆圈背景
    private ImageView mMsgBox;//消息盒子
    View mContentLayout;

    int mState = STATE_IDLE;
    int mSavedPosition = 0;
    boolean mShowNamePhoto = false;
    Handler mHandler = new UiHandler(this);
    /**
     * 当前已selected的好友
     */
    ArrayList<ContactInfo> mSelecteds = new ArrayList<ContactInfo>();
    /**
     * Display names listed here are reported with relationship 10500 when they do not match
     * RELATIONSHIPS.
     */
    HashMap<String, Integer> mBlackList;
    private ContactLoaderThread mImageThread;
    private CommonLoadingDialog mProgressDialog;
    private IntentFilter mFilter;
    public static final String EXTRA_SET_GUIDE_MODE = "setGuideMode";
    boolean mIsGuideMode = true;
    static int LOCATE_BACKGROUND_COLOR = 0xffffffff;
    private Animation mAnimationIn;
    private ListScrollTask mPhotoLoadingThread;
    private IFindPeerService mService;

    public static final int mViewModeList = 1;
    public static final int mViewModeSearch = 2;
    public static final int mViewModeSelectContact = 3;

    private BroadcastReceiver mReceiver = new NewInvitationReceiver(this);

    TextWatcher mTextWatcher = new SearchTextWatcher(this);

    // key: contact name
    // value: relationship id
    final static HashMap<String, Integer> RELATIONSHIPS = new HashMap<String, Integer>();
    static {
        RELATIONSHIPS.put("兒子", 10001);
        RELATIONSHIPS.put("女兒", 10002);
        RELATIONSHIPS.put("老公", 10003);
        RELATIONSHIPS.put("老婆", 10004);
        RELATIONSHIPS.put("爸爸", 10005);
        RELATIONSHIPS.put("媽媽", 10006);
        RELATIONSHIPS.put("老爸", 10007);
        RELATIONSHIPS.put("老媽", 10008);
        RELATIONSHIPS.put("寶貝", 10009);
        RELATIONSHIPS.put("親愛的", 10010);
        RELATIONSHIPS.put("媽", 10011);
        RELATIONSHIPS.put("爸", 10012);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra, the screen opens in guide mode.
            mIsGuideMode = intent.getBooleanExtra(ChooseFriendGuideActivity.EXTRA_SET_GUIDE_MODE, true);
        }

        // Guide mode uses a multi-select list and a batch invite button; the other layout invites
        // one contact per click through showInviteDialog.
        if (mIsGuideMode) {
            setContentView(R.layout.intl_activity_layout_choose_friends_guide);
            initGuideViews();
            startEntranceAnimation();
        } else {
            setContentView(R.layout.intl_activity_layout_choose_friend);
            initChooseViews();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.custom_title_layout_left:
            case R.id.main_tilte_back:
                // In guide mode with the name/photo view open, the title back button restores the
                // list and collapses the scroll section instead of finishing. onBackPressed does
                // the same.
                if (mIsGuideMode && mShowNamePhoto) {
                    mList.setAdapter(mAdapter);
                    mScrollOutSection.settle(false);
                } else {
                    finish();
                }
                break;
            case R.id.main_title_btn_search:
                toggleSearchBar(mViewModeList);
                break;
            case R.id.main_bottom_btn: {
                // Nothing happens with no selection. updateBottomButton also disables the button
                // in that case, so this is a second guard.
                if (mSelecteds.size() == 0) {
                    break;
                }

                CommonShowDialog commonShowDialog = CommonShowDialog.create(this, R.layout.intl_dialog_common_style2);
                ErrorInfo error = FindFriendsUtils.buildSmsInvite(this, "rTnyX");
                final int errorCode = error.getErrorCode();

                LayoutInflater inflater = LayoutInflater.from(this);
                LinearLayout contentLayout = (LinearLayout) inflater.inflate(R.layout.intl_find_friends_sms_confirm_dialog, null);
                TextView contextTextView = (TextView) contentLayout.findViewById(R.id.content);
                contextTextView.setText(this.getString(R.string.intl_findmyfamily_sms_content_confirm, ""));
                TextView smsPreview = (TextView) contentLayout.findViewById(R.id.sms_preview);
                smsPreview.setText(error.text);

                // For the FOURTH error type the SMS preview is hidden and only the confirmation
                // text is shown.
                if (error.type == ErrorType.FOURTH) {
                    contentLayout.findViewById(R.id.sms_preview).setVisibility(View.GONE);
                }

                commonShowDialog.setButtonsVisible(true, false);
                commonShowDialog.setPositiveButtonBackground(R.drawable.intl_find_friends_btn_bg);

                commonShowDialog.setTitleText(R.string.intl_findmyfamily_ask_to_share_location);
                commonShowDialog.setPositiveButtonText(R.string.intl_antiharass_btn_ok);
                commonShowDialog.setContentLayout(contentLayout);
                commonShowDialog.setPositiveListener(new GuideContinueListener(this, commonShowDialog, errorCode));
                commonShowDialog.setNegativeListener(new SkipClickListener(this, commonShowDialog, errorCode));
                commonShowDialog.setOnKeyListener(new GuideKeyListener(this, errorCode));

                commonShowDialog.show();
                hideKeyboard();

                // RELATIONSHIPS holds no "test" key, so this report always carries 10000 unless
                // another class puts one in.
                Integer relationship = RELATIONSHIPS.get("test");
                if (relationship == null) {
                    relationship = 10000;
                }
                ItemClickReport report = new ItemClickReport(1, 0, relationship);
                ReportManagerFactory.create().reportItemClick(report);
                break;
            }
            case R.id.msg_box:
                ItemClickReport report = new ItemClickReport(11);
                ReportManagerFactory.create().reportItemClick(report);
                IntentUtils.startActivity(this, new Intent(this, CareForMeActivity.class));
                break;
            case R.id.title_search_back: {
                toggleSearchBar(mViewModeSearch);
                break;
            }
            case R.id.input_delete_txt: {
                mSearchKeyword.setText("");
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadFriendList();

        if (mIsGuideMode) {
            refreshInvitationStatus();
            // The receiver is registered only in guide mode, and onPause unregisters it under the
            // same condition. mIsGuideMode is set only in onCreate, so the two calls stay paired;
            // unregistering a receiver that was never registered throws IllegalArgumentException.
            registerInviteReceiver();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mIsGuideMode) {
            unregisterInviteReceiver();
        }
        hideKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        if (mIsGuideMode) {
            if (mShowNamePhoto) {
                mList.setAdapter(mAdapter);
                mScrollOutSection.settle(false);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        // While the search bar is shown, Back closes the bar instead of leaving. Returning true
        // without calling super also keeps Activity.onKeyUp from going on to onBackPressed.
        if (mIsGuideMode && mOperTitleLayout.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK) {
            toggleSearchBar(mViewModeSearch);
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        if (mIsGuideMode) {
            ContactInfo ContactInfo = (ContactInfo) mAdapter.getItem(arg2);
            boolean found = false;
            // The break right after remove is required. Letting the for-each go on after a removal
            // would throw ConcurrentModificationException. Matching is by rowId, so a second click
            // on the same row deselects it.
            for (ContactInfo cur : mSelecteds) {
                if (cur.rowId == ContactInfo.rowId) {
                    mSelecteds.remove(cur);
                    found = true;
                    break;
                }
            }

            if (!found) {
                mSelecteds.add(ContactInfo);
            }
            updateBottomButton();

            // The adapter is handed the same list object that is mutated above.
            mAdapter.setSelectedFriends(mSelecteds);
        } else {
            ContactInfo person = (ContactInfo) mAdapter.getItem(arg2);
            showInviteDialog(person, true);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {
        if (mAdapter != null) {
            switch (arg1) {
                // Photo loading is paused while the list is dragged or flung. On idle it is
                // resumed, and a task loads the photos for the visible rows.
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    mAdapter.setPhotoLoadingDisabled(true);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    mAdapter.setPhotoLoadingDisabled(false);
                    startListScrollTask(arg0, arg0.getFirstVisiblePosition(), arg0.getChildCount());
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    mAdapter.setPhotoLoadingDisabled(true);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
    }

    private void initChooseViews() {
        View title = findViewById(R.id.choose_friend_title_layout);
        title.setBackgroundColor(getResources().getColor(ThemeUtils.getThemeColorId()));
        findViewById(R.id.custom_title_layout_left).setOnClickListener(this);
        TextView label = (TextView) findViewById(R.id.custom_title_label);
        label.setText(R.string.intl_findmyfamily_select_family);

        mList = (ListView) findViewById(R.id.choose_friend_list);
        mList.setOnItemClickListener(this);
        mList.setOnScrollListener(this);
        mSearchKeyword = (EditText) findViewById(R.id.choose_friend_input_txt);
        mSearchKeyword.addTextChangedListener(mTextWatcher);
        mEmptyLayout = (LinearLayout) findViewById(R.id.intl_contact_empty);
    }

    private void initGuideViews() {
        mRootLayout = (RelativeLayout) findViewById(R.id.layout_root);
        mCenterLayout = (RelativeLayout) findViewById(R.id.center_layout);
        mFamilyName = (TextView) findViewById(R.id.family_name);
        mPhoto = (ImageView) findViewById(R.id.index_image);
        mClipImg = (ClipCircleImageView) findViewById(R.id.photo);
        // The static colour stays white until a guide screen is created; this overwrites it for
        // every instance.
        LOCATE_BACKGROUND_COLOR = getResources().getColor(R.color.intl_findfriend_locate_background);
        mClipImg.setCircleStyle(false, LOCATE_BACKGROUND_COLOR, LOCATE_BACKGROUND_COLOR);
        mClipImg.setImageDrawable(getResources().getDrawable(R.drawable.intl_head_portrait_map_icon));

        mGuildTitleLayout = findViewById(R.id.find_friend_guide_title_layout);
        mGuildTitleLayout.setBackgroundColor(getResources().getColor(ThemeUtils.getThemeColorId()));
        mOperTitleLayout = findViewById(R.id.custon_title_search_layout);//输入过滤标题栏
        mMainTitleLayout = findViewById(R.id.custom_title_layout);//选择好友后的标题栏
        mSearchFriendBtn = (ImageButton) findViewById(R.id.main_title_btn_search);
        mSearchFriendBtn.setOnClickListener(this);
        findViewById(R.id.input_delete_txt).setOnClickListener(this);
        findViewById(R.id.title_search_back).setOnClickListener(this);
        findViewById(R.id.custom_title_layout_left).setOnClickListener(this);

        mSearchKeyword = (EditText) findViewById(R.id.input_filter_txt);
        mSearchKeyword.addTextChangedListener(mTextWatcher);
        mSearchKeyword.setOnEditorActionListener(new SearchActionListener(this));
        // The delete button starts visible only if the box already has text.
        findViewById(R.id.input_delete_txt).setVisibility(mSearchKeyword.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);

        mMsgBox = (ImageView) findViewById(R.id.msg_box);
        mMsgBox.setOnClickListener(this);
        mInviteTxt = (TextView) findViewById(R.id.invitation);
        mFooterLayout = (LinearLayout) findViewById(R.id.footer_layout);
        mBottomButton = (LinearLayout) findViewById(R.id.main_bottom_btn);
        mBottomButton.setOnClickListener(this);
        mBottomText = (TypefacedTextView) findViewById(R.id.finish_bottom_text);
        updateBottomButton();

        mScrollOutSection = (PushScrollLayout) findViewById(R.id.content_container);
        mScrollOutSection.setBackgroundColor(getResources().getColor(ThemeUtils.getThemeColorId()));
        mScrollOutSection.setOnStatusChangeListener(new ScrollStatusListener(this));
        mScrollOutSection.resetContentAlpha();
        mContentLayout = findViewById(R.id.opt_scroll_container);
        mContentLayout.setVisibility(View.INVISIBLE);
        mList = (ListView) findViewById(R.id.result_list);

        mList.setScrollContainer(false);
        mList.setFastScrollEnabled(false);
        mList.setOnItemClickListener(this);
        mList.setOnScrollListener(this);
        mList.setOnTouchListener(new ListTouchListener(this));

        mEmptyLayout = (LinearLayout) findViewById(R.id.intl_contact_empty);

        mScrollOutSection.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
    }

    final void updateBottomButton() {
        if (mIsGuideMode) {
            // In guide mode the label gains the selection count, e.g. 3 selected shows the label
            // followed by "(3)". With none selected, the button is grey and disabled.
            StringBuffer button1Text = new StringBuffer(getString(R.string.intl_findmyfamily_ask_to_share_location));

            if (mSelecteds.size() == 0) {
                mBottomText.setText(button1Text.toString());
                mBottomButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.applock_lock_recommended_app_btn_selector));
                mBottomText.setTextColor(Color.parseColor("#a5a5a5"));
                mBottomButton.setEnabled(false);
            } else {
                button1Text.append("(").append(mSelecteds.size()).append(")");
                mBottomText.setText(button1Text.toString());
                mBottomButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.intl_find_friends_btn_bg));
                mBottomText.setTextColor(getResources().getColor(R.color.white));
                mBottomButton.setEnabled(true);
            }
        }
    }

    private void startEntranceAnimation() {
        mAnimationIn = AnimationUtils.loadAnimation(this, com.alterel.security_x86.R.anim.intl_alpha_in_normal);
        mRootLayout.startAnimation(mAnimationIn);
    }

    final void refreshInvitationStatus() {
        // The message box is shown whenever there are any TARGET entries. The badge counts only
        // those still PENDING and is hidden at zero.
        ArrayList<FriendEntry> data = FindMyFamilyDataHolder.getData().queryFriendByDirection(FriendDirection.TARGET, null);
        int inviteCount = data.size();
        int pendingCount = 0;
        for (FriendEntry friendInfoCommon : data) {
            if (friendInfoCommon.getStatus() == FriendStatus.PENDING) {
                pendingCount++;
            }
        }
        if (mMsgBox != null) {
            mMsgBox.setVisibility(inviteCount > 0 ? View.VISIBLE : View.GONE);
        }

        if (pendingCount > 0) {
            if (mInviteTxt != null) {
                mInviteTxt.setText(pendingCount + "");
                mInviteTxt.setVisibility(View.VISIBLE);
            }
        } else {
            if (mInviteTxt != null) {
                mInviteTxt.setVisibility(View.GONE);
            }
        }

    }

    /**
     * mViewModeList slides the search bar in over the title. Any other value slides it out, clears
     * the keyword (which fires the TextWatcher) and hides the keyboard.
     */
    final void toggleSearchBar(int viewMode) {
        switch (viewMode) {
            case mViewModeList:
                Animation anim = AnimationUtils.loadAnimation(getApplication(), R.anim.intl_move_down_to_bottom);
                anim.setAnimationListener(new SearchShowAnimListener(this));
                mMainTitleLayout.startAnimation(anim);

                mOperTitleLayout.setAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.intl_search_bar_move_down_to_bottom));
                mOperTitleLayout.setVisibility(View.VISIBLE);
                break;
            case mViewModeSearch:
            default:
                Animation backAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.intl_search_bar_move_up_from_bottom);
                backAnim.setAnimationListener(new SearchHideAnimListener(this));
                mOperTitleLayout.startAnimation(backAnim);

                mMainTitleLayout.setAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.intl_move_up_from_bottom));
                mMainTitleLayout.setVisibility(View.VISIBLE);

                mSearchKeyword.setText("");
                hideKeyboard();
                break;
        }
    }

    final void bindContentScroll() {
        mScrollOutSection.setTitleAnimator(new GuideAnimatorListener(this));
    }

    /**
     * Initial height is ratio × button height. For example, a 48 px button on a NORMAL screen
     * gives (int)(1.5 × 48) = 72. Unknown screen sizes keep the 1.5 default and are logged.
     */
    final int getScrollViewInitHeight() {
        int result = 0;
        float ratio = 1.5F;
        int mHeightOfButton = (int) (getResources().getDimension(R.dimen.intl_antitheft_callbtn_height));
        ScreenSize screenSize = ScreenSize.getScreenSize(getContext());
        switch (screenSize) {
            case SMALL:
                ratio = 0.5F;
                break;
            case NORMAL:
                ratio = 1.5F;
                break;
            case LARGE:
                ratio = 4.5F;
                break;
            case XLARGE:
                ratio = 5.5F;
                break;
            default:
                FamilyLogger.getInstance().logMessage("[getScrollViewInitHeight] unknown screen layout");
                break;
        }
        result = (int) (ratio * mHeightOfButton);
        return result;
    }

    private void registerInviteReceiver() {
        if (mFilter == null) {
            mFilter = new IntentFilter();
            mFilter.addAction("ks.cm.antivirus.find.friends.SmsFilter.ACTION_NEW_INVITATION");
        }
        // Called on every resume. The filter is built once and reused, and onPause balances each
        // registration.
        registerReceiver(mReceiver, mFilter);
    }

    private void unregisterInviteReceiver() {
        unregisterReceiver(mReceiver);
    }


    /**
     * Any running task is cancelled before a new one starts, so only the latest visible range is
     * loaded. startSearch treats the contact loader the same way.
     */
    private void startListScrollTask(AbsListView mSavedList, int cv, int cc) {
        if (mPhotoLoadingThread != null) {
            if (mPhotoLoadingThread.isAlive()) {
                mPhotoLoadingThread.cancel();
            }
            mPhotoLoadingThread = null;
        }
        mPhotoLoadingThread = new ListScrollTask(this, mSavedList, cv, cc);
        mPhotoLoadingThread.start();
    }


    final void showLoadingDialog() {
        // Any earlier dialog is dismissed first, so at most one loading dialog is shown. It cannot
        // be cancelled by the user.
        dismissLoadingDialog();
        mProgressDialog = CommonLoadingDialog.create(this);
        mProgressDialog.setMessage(R.string.intl_antitheft_dialog_deactive_loading);
        mProgressDialog.setDialogCancelable(false);
        mProgressDialog.show();
    }

    final void dismissLoadingDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private void loadFriendList() {
        if (mAdapter == null) {
            mAdapter = new ChooseFriendsAdapter(this);
            mAdapter.setInviteCallback(new InviteButtonClickCallback(this));

            if (mIsGuideMode) {
                mAdapter.setSelectionMode(true);
            }
            mList.setAdapter(mAdapter);
        }

        mHandler.sendEmptyMessage(0x01);
        // Reloads with whatever keyword is in the search box, so a filter typed before pausing
        // still applies after resume.
        startSearch(mSearchKeyword.getText().toString());
    }

    final void startSearch(String keyword) {
        if (mImageThread != null) {
            if (mImageThread.isAlive()) {
                mImageThread.cancel();
            }
            mImageThread = null;
        }
        mImageThread = new ContactLoaderThread(this, this, keyword);
        mImageThread.start();
    }


    final void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mSearchKeyword.getWindowToken(), 0);
    }

    final void showInviteDialog(final ContactInfo person, final boolean fromClick) {
        CommonShowDialog mDialog = CommonShowDialog.create(this, R.layout.intl_dialog_common_style2);
        mDialog.setTitleBarColor(getResources().getColor(ThemeUtils.getThemeColorId()));

        ErrorInfo error = FindFriendsUtils.buildSmsInvite(this, "rTnyX");
        final int errorCode = error.getErrorCode();

        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout contentLayout = (LinearLayout) inflater.inflate(R.layout.intl_find_friends_sms_confirm_dialog, null);
        TextView contextTextView = (TextView) contentLayout.findViewById(R.id.content);
        contextTextView.setText(this.getString(R.string.intl_findmyfamily_sms_content_confirm, person.displayName));
        TextView smsPreview = (TextView) contentLayout.findViewById(R.id.sms_preview);
        smsPreview.setText(error.text);

        if (error.type == ErrorType.FOURTH) {
            contentLayout.findViewById(R.id.sms_preview).setVisibility(View.GONE);
        }

        mDialog.setButtonsVisible(true, false);
        mDialog.setPositiveButtonBackground(R.drawable.intl_find_friends_btn_bg);

        mDialog.setTitleText(R.string.intl_findmyfamily_ask_to_share_location);
        mDialog.setPositiveButtonText(R.string.intl_antiharass_btn_ok);
        mDialog.setContentLayout(contentLayout);
        mDialog.setPositiveListener(new ChooseFriendConfirmListener(this, mDialog, errorCode, person));
        mDialog.setNegativeListener(new SkipClickListener(this, mDialog, errorCode));
        mDialog.setOnKeyListener(new GuideKeyListener(this, errorCode));

        mDialog.show();

        // The relationship code for the report comes from an exact display-name match in
        // RELATIONSHIPS. If there is no match, it is 10500 when the name is in mBlackList, else
        // 10000.
        String phoneName = person.displayName;
        Integer relationship = RELATIONSHIPS.get(phoneName);
        if (relationship == null) {
            if (mBlackList != null && mBlackList.containsKey(phoneName)) {
                relationship = 10500;
            } else {
                relationship = 10000;
            }
        }

        ItemClickReport report = new ItemClickReport(1, 0, relationship);
        ReportManagerFactory.create().reportItemClick(report);

        int inviteType;
        int contactType;

        // Counts phone rows that have a number and exactly this display name; a contact with two
        // numbers gives 2. An empty name or a failed query gives 0.
        int contactNum = countMatchingContacts(person.displayName);

        // contactType is 2 when photoUri is any object other than the Uri.EMPTY instance, else 1.
        // inviteType is 1 for a list click and 2 otherwise.
        if (person.photoUri != Uri.EMPTY) {
            contactType = 2;
        } else {
            contactType = 1;
        }

        if (fromClick) {
            inviteType = 1;
        } else {
            inviteType = 2;
        }

        ContactPhotoReport event = new ContactPhotoReport(contactType, inviteType, contactNum);
        ReportManagerFactory.create().reportContactPhoto(event);
    }

    private int countMatchingContacts(final String name) {
        int count = 0;
        if (!TextUtils.isEmpty(name)) {
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(
                        Phone.CONTENT_URI,
                        new String[]{Phone._ID},
                        Phone.NUMBER + " NOT NULL AND " + Phone.DISPLAY_NAME + " = ?",
                        new String[]{name},
                        Phone.STARRED + " DESC," + Phone.SORT_KEY_PRIMARY);

                if (cursor != null) {
                    count = cursor.getCount();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return count;
    }

    /**
     * The new entry is saved before InviteFriendActivity starts, since only its id is passed. This
     * screen then closes.
     */
    void openInviteScreen(ContactInfo c) {
        FriendEntry ancestor = new FriendEntry();
        ancestor.setContactId(c.contactId);
        ancestor.setContactNumber(c.number);
        ancestor.setDirection(FriendDirection.SOURCE);
        ancestor.setInvitationId("");
        ancestor.setStatus(FriendStatus.INIT);
        ancestor.refresh();

        Intent intent = new Intent(this, InviteFriendActivity.class);
        intent.putExtra("savedFriendId", ancestor.getId());
        IntentUtils.startActivity(this, intent);
        finish();
    }

    /**
     * Signatures and the message token are read once and shared by every selected contact. Each
     * contact gets its own SOURCE entry in INIT status, saved before its FriendData row so that
     * ancestor.getId() is available.
     */
    final void sendInvitesToSelected() {
        mService = FindPeerServiceImpl.create(this);
        String msgToken = GlobalPref.getInstance().getFindFriendGcmRegId();
        String deviceSignature = SignatureHelper.getDeviceSignature(this);
        String userSignature = SignatureHelper.getUserSignature(this);

        for (ContactInfo c : mSelecteds) {
            FriendEntry ancestor = new FriendEntry();
            ancestor.setContactId(c.contactId);
            ancestor.setContactNumber(c.number);
            ancestor.setDirection(FriendDirection.SOURCE);
            ancestor.setInvitationId("");
            ancestor.setStatus(FriendStatus.INIT);
            ancestor.refresh();

            FriendData friendData = new FriendData();
            friendData.setFriendId(ancestor.getId());
            friendData.setType(FriendDataType.INVITATION_INFO);
            friendData.setTimestamp(System.currentTimeMillis());
            // "inviting" marks the request as started; sendSmsInvite or sendSmsViaIntent replace
            // it with the outcome.
            friendData.setData1("inviting");
            friendData.refresh();


            sendSmsInvite(ancestor, friendData, deviceSignature, userSignature, msgToken, "ks.cm.antivirus.find.friends.SmsSendReceiver.ACTION_SMS_SEND_FROM_SOURCE");
        }
    }

    private void sendSmsInvite(FriendEntry ancestor, FriendData friendData, String deviceSignature, String userSignature, String msgToken, final String action) {
        Context context = MobileDubaApplication.getInstance().getApplicationContext();
        // A request is made only while the entry has no invitation id. Entries built in
        // sendInvitesToSelected start with "", so fresh entries always go to the service.
        if (TextUtils.isEmpty(ancestor.getInvitationId())) {
            GuideInviteTaskCallback inviteTaskCallback = new GuideInviteTaskCallback(this, ancestor, context, friendData, action);
            try {
                String token = GlobalPref.getInstance().getFindFriendDeviceId();
                // With no stored token, the device is registered and the invitation requested in
                // one call; otherwise the stored token is reused. In both cases the contact number
                // is encrypted before it is sent.
                if (TextUtils.isEmpty(token)) {
                    mService.registerDeviceAndRequestInvitation(deviceSignature, userSignature, msgToken,
                            StringEncryptor.encryptSingle(ancestor.getContactNumber()), inviteTaskCallback);
                } else {
                    mService.requestInvitation(token, StringEncryptor.encryptSingle(ancestor.getContactNumber()), inviteTaskCallback);
                }
            } catch (Exception e) {
                FamilyLogger.getInstance().logError("doMultipleInvite", e);
                friendData.setData1("netFailed");
                friendData.refresh();

                ItemClickReport itemClickReport = new ItemClickReport(2, 4);
                ReportManagerFactory.create().reportItemClick(itemClickReport);
            }
        }
    }

    final void sendSmsViaIntent(Context context, FriendData friendData, FriendEntry ancestor, final String action) {
        // An SMS is sent only once an invitation id exists and the friend has not already
        // accepted. Otherwise nothing is sent and friendData is left as it was.
        if (!TextUtils.isEmpty(ancestor.getInvitationId()) && ancestor.getStatus() != FriendStatus.ACCEPTED) {
            ErrorInfo errorInfo = FindFriendsUtils.buildSmsInvite(context, ancestor.getInvitationId());

            Intent sentIntent = new Intent(context, SmsSendReceiver.class);
            sentIntent.setAction(action);
            // The data URI carries the friend id so each contact gets its own PendingIntent. With
            // the same request code 0, intents that differ only in extras would share one
            // PendingIntent, and FLAG_UPDATE_CURRENT would overwrite the earlier send result.
            sentIntent.setData(Uri.parse("findFriend://smsResult/send/" + ancestor.getId()));
            PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                FindFriendsUtils.sendSms(ancestor.getContactNumber(), errorInfo.text, sentPI, null);
                // "IDidIt" means only that sendSms returned without throwing. The actual send
                // result arrives later at SmsSendReceiver through sentPI.
                friendData.setData1("IDidIt");
                friendData.refresh();
            } catch (Exception e) {
                FamilyLogger.getInstance().logError("doMultipleInvite", e);
                friendData.setData1("smsOthers");
                friendData.refresh();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // getHeight() is only meaningful after layout, so the resize waits for the window to gain
        // focus. It runs again on every later focus gain.
        if (hasFocus) {
            fitCenterLayout();
        }
    }

    private void fitCenterLayout() {
        if (mIsGuideMode && mCenterLayout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCenterLayout.getLayoutParams();
            params.height = mCenterLayout.getHeight();

            Drawable imageDrawable = mPhoto.getDrawable();
            // Width keeps the image's aspect ratio at the measured height. For example, height 600
            // with a 400×500 drawable gives 600 × 400 / 500 = 480.
            int realWidth = params.height * imageDrawable.getIntrinsicWidth() / imageDrawable.getIntrinsicHeight();
            params.width = realWidth;

            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            mCenterLayout.setLayoutParams(params);
            mCenterLayout.setVisibility(View.VISIBLE);
        }
    }
}
