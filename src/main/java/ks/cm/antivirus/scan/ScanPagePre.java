/*
 * Drives the pre-scan main page: it shows the phone's security state, the last scan date and the
 * scan button, and hands taps on to the page container. A tap stores a pending action and changes
 * the page state; onStopPage then plays the out-animation that matches that action and clears it.
 * The state text comes from pageShareData.updateStatus, with a never-scanned view when the last
 * scan time is 0. The last scan date is built off the UI thread by LoadLastScanDayTask and written
 * back on it. ScanMainActivity.fromHotNews is shared: initViews sets it and the first onStartPage
 * clears it.
 */
package ks.cm.antivirus.scan;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.ui.TypefacedTextView;
import ks.cm.antivirus.common.utils.DateFormatter;
import ks.cm.antivirus.common.utils.ScreenUtils;
import ks.cm.antivirus.find.friends.ui.InvitationNotifier;
import ks.cm.antivirus.main.AboutSoftwareActivity;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.notification.NotificationSender;
import ks.cm.antivirus.report.CloudReporter;
import ks.cm.antivirus.scan.ui.interfaces.IPageContainer;
import ks.cm.antivirus.view.HeartBeatView;
import android.os.AsyncTask;

class ScanPagePre extends BaseScanPage {
    private final static String TAG = ScanPagePre.class.getSimpleName();

    private static final int STATE_IDLE = 0;
    private static final int STATE_SCANNING = 1;

    private static final int ACTION_SCAN = 1;
    private static final int ACTION_SUMMARY = 2;

    RelativeLayout mMainLayout;
    private ImageView mCurrentStateIcon;
    TypefacedTextView mLastScanDateText;

    private TypefacedTextView mCurrentStateText;
    private TypefacedTextView mCurrentStateSummary;
    private TypefacedTextView mBannerText;
    private View mTitleLayout;
    private TypefacedTextView mVirusDbVersionText;
    private RelativeLayout mCurrentStateLayout;
    private RelativeLayout mStateLayout;
    HeartBeatView mScanButton;

    private InvitationNotifier mInvitationNotifier;
    /**
     * Set by onClick to ACTION_SCAN or ACTION_SUMMARY, then read by animateOut and cleared back to
     * 0 there.
     */
    private int mPendingAction = 0;
    /**
     * True between onStartPage and onStopPage; it gates onRefresh and the state refresh in
     * onWindowFocus.
     */
    private boolean mIsShown = false;
    boolean mIsActive = false;
    /**
     * Makes the first animateIn skip the fade-in.
     */
    private boolean mIsFirstShow = true;
    /**
     * The last status returned by pageShareData.updateStatus; 3 and 4 count as safe, 1 as risky
     * and any other value as danger.
     */
    private int mMainState;

    // animations
    private Animation mScanButtonOutAnimation;
    private Animation mMainOutAnimation;
    private Animation mBannerOutAnimation;
    private Animation mMainInAnimation;
    private final Handler mUiHandler = new ScanPagePreHandler(this);

    ScanPagePre(ScanMainActivity activity, IPageContainer container) {
        super(activity, container);

        initViews(activity);
    }

    private void initViews(ScanMainActivity activity) {
        // Set here so the first onStartPage skips updateStateView; onStartPage clears it
        // afterwards.
        this.activity.fromHotNews = true;
        mTitleLayout = this.activity.findViewById(R.id.layout_title);
        mCurrentStateText = (TypefacedTextView) this.activity.findViewById(R.id.tv_main_current_state);
        mCurrentStateSummary = (TypefacedTextView) this.activity.findViewById(R.id.tv_current_state_summary);
        mLastScanDateText = (TypefacedTextView) this.activity.findViewById(R.id.tv_last_scan_date);
        mVirusDbVersionText = (TypefacedTextView) this.activity.findViewById(R.id.tv_virus_database_ver);
        mBannerText = ((TypefacedTextView) this.activity.findViewById(R.id.tv_banner));
        mCurrentStateIcon = (ImageView) this.activity.findViewById(R.id.iv_main_current_state);
        mMainLayout = (RelativeLayout) this.activity.findViewById(R.id.layout_main);
        mCurrentStateLayout = (RelativeLayout) this.activity.findViewById(R.id.layout_current_state);
        mStateLayout = (RelativeLayout) this.activity.findViewById(R.id.layout_state);
        mScanButton = (HeartBeatView) this.activity.findViewById(R.id.btn_scan);

        // Bottom padding is 15% of the screen height, for example 240 px on a 1600 px screen.
        mCurrentStateLayout.setPadding(0, 0, 0, (int) (ScreenUtils.getScreenHeight(activity) * 0.15));
        this.activity.updateVirusDbVersionText(mVirusDbVersionText);

        mScanButton.setOnClickListener(this);
        mBannerText.setOnClickListener(this);

        initAnimations(activity);
    }

    private void initAnimations(ScanMainActivity activity) {
        mMainInAnimation = AnimationUtils.loadAnimation(activity, R.anim.intl_alpha_in_normal);
        mScanButtonOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.intl_alpha_out);
        mBannerOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.intl_alpha_out_normal);
        mMainOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.intl_alpha_out_normal);

        // The listeners run when these fade-outs end; onStopPage starts one of them through
        // animateOut.
        mScanButtonOutAnimation.setAnimationListener(new ScanButtonOutAnimationListener(this));
        mMainOutAnimation.setAnimationListener(new MainOutAnimationListener(this));
    }

    @Override
    public void onClick(View v) {
        // Taps before the page has started are ignored, and so are their reports.
        if (started == false) {
            return;
        }

        // The report reads the click before the switch changes any state.
        reportButtonClick(v.getId());

        switch (v.getId()) {
            case R.id.btn_scan:
                // Invitation notices are turned off once a scan begins.
                if (mInvitationNotifier != null) {
                    mInvitationNotifier.setEnabled(false);
                }

                mPendingAction = ACTION_SCAN;
                setPageState(1);
                cancelScanNotification();
                break;
            case R.id.layout_state:
                mPendingAction = ACTION_SUMMARY;
                // The summary path also marks the rating as showing and flags the shared data
                // before the state change.
                activity.setRatingShowing(true);
                activity.pageShareData.setFlagged(true);
                setPageState(2);
                break;
            case R.id.tv_banner:
                Intent intent = new Intent(activity, AboutSoftwareActivity.class);
                activity.startActivity(intent);
                break;
        }
    }

    private void cancelScanNotification() {
        NotificationSender.getInstance().cancelNotification(315);
    }

    @Override
    public void onResume() {
        activity.exitApp();
    }

    @Override
    public void onDestroy() {
        // Drops queued refresh messages posted by onRefresh before the button's bitmap is
        // recycled.
        mUiHandler.removeMessages(ACTION_SCAN);
        mScanButton.recycleBitmap();
        mScanButton.resetBitmap();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (started && (mScanButton != null)) {
            mScanButton.resumeAnim();
        }
    }

    @Override
    public void onStartPage() {
        activity.getTitleIconView().setVisibility(View.VISIBLE);
        activity.getTitleTextView().setVisibility(View.GONE);
        activity.getTitleRightButton().setVisibility(View.GONE);
        activity.getTitleLeftButton().setVisibility(View.VISIBLE);
        activity.getTitleLeftButton().setOnClickListener(activity);
        activity.pageShareData.ready = true;
        mIsActive = true;
        activity.hideTitleText((Animation) null);
        animateIn();
        mTitleLayout.setVisibility(View.VISIBLE);
        mMainLayout.setVisibility(View.VISIBLE);

        // A last scan time of 0 means never scanned, and that case shows the suspicious state.
        // Otherwise the state is recomputed only on a fresh show and not on the first start, while
        // fromHotNews is still set from initViews.
        if (GlobalPref.getInstance().getLastScanTime() == 0) {
            mScanButton.setCurrentState(1);
            mCurrentStateText.setText(R.string.intl_phone_security_suspicious);
            mCurrentStateSummary.setText(activity.getString(R.string.intl_phone_security_never));
            mCurrentStateIcon.setImageResource(R.drawable.intl_main_state_risk);
        } else if (GlobalPref.getInstance().getLastScanTime() != 0 && !mIsShown && !activity.fromHotNews) {
            updateStateView();
        }

        // mIsShown is set afterwards, so a second onStartPage without an onStopPage in between
        // skips updateStateView.
        loadLastScanDate();
        mIsShown = true;
        activity.fromHotNews = false;
    }

    @Override
    public void onStopPage() {
        mIsActive = false;
        mIsShown = false;
        mScanButton.resetBitmap();

        // Only a visible page is animated out, and a running button animation is paused before the
        // fade.
        if (mMainLayout.getVisibility() == View.VISIBLE) {
            if (!mScanButton.isStopAllAnim()) {
                mScanButton.pauseAnim();
            }

            animateOut();
        }
    }

    private void animateIn() {
        if (!mIsFirstShow) {
            activity.getTitleIconView().startAnimation(mMainInAnimation);
            mMainLayout.startAnimation(mMainInAnimation);
        }

        mIsFirstShow = false;
    }

    private void animateOut() {
        // A scan tap fades the button, and also the banner while bannerCount is at most 3; a
        // summary tap fades the whole main layout; with no pending action the layout is hidden at
        // once.
        if (mPendingAction == ACTION_SCAN) {
            if (activity.bannerCount <= 3) {
                mBannerText.startAnimation(mBannerOutAnimation);
            }
            mScanButton.startAnimation(mScanButtonOutAnimation);
        } else if (mPendingAction == ACTION_SUMMARY) {
            mMainLayout.startAnimation(mMainOutAnimation);
        } else {
            mMainLayout.setVisibility(View.GONE);
        }
        // Cleared so that a later stop without a tap hides the page directly.
        mPendingAction = 0;
    }

    @Override
    protected void onRefresh() {
        // Posts a message whose what is ACTION_SCAN (1), but only while the page is shown and
        // started; onDestroy and onPageShown remove any that are still queued.
        if (mIsShown && started) {
            mUiHandler.sendEmptyMessage(ACTION_SCAN);
        }
    }

    /**
     * Unlike onStartPage, this leaves the never-scanned texts as they are and only resets the
     * button when all its animations have stopped.
     */
    final void refreshState() {
        if (GlobalPref.getInstance().getLastScanTime() != 0) {
            updateStateView();
        } else {
            if (mScanButton.isStopAllAnim()) {
                mScanButton.setCurrentState(1);
            }
        }
    }

    private void reportButtonClick(int id) {
        // The screen code stays 4 unless the last scan time is positive; after a scan, status 3 or
        // 4 gives 1, status 2 gives 2 and anything else gives 3.
        int currentScreen = 4;
        int action = ACTION_SCAN;
        if (activity == null || activity.pageShareData == null) {
            return;
        }

        if (GlobalPref.getInstance().getLastScanTime() > 0) {
            mMainState = activity.pageShareData.updateStatus();

            if (mMainState == 3 || mMainState == 4) {
                currentScreen = 1;
            } else if (mMainState == 2) {
                currentScreen = 2;
            } else {
                currentScreen = 3;
            }
        }

        // A scan tap reports action 1 and also an engine update; a summary tap reports action 2;
        // any other id, such as the banner, reports nothing. Example: a summary tap with status 2
        // sends (2, 2).
        switch (id) {
            case R.id.btn_scan:
                CloudReporter.reportEngineUpdate(1);
                break;
            case R.id.layout_state:
                action = ACTION_SUMMARY;
                break;
            default:
                action = 0;
                break;
        }

        if (action > 0) {
            CloudReporter.reportMainPageClick((byte) action, (byte) currentScreen);
        }
    }

    @Override
    protected void onPageShown() {
        super.onPageShown();

        // Stops pending refreshes and pauses the button animation once the page is on screen.
        if (mScanButton != null) {
            mUiHandler.removeMessages(ACTION_SCAN);
            mScanButton.pauseAnim();
        }
    }

    private void updateStateView() {

        if (activity.pageShareData != null) {
            int newState;
            mMainState = activity.pageShareData.updateStatus();
            // newState 0, 1 or 2 matches safe, risky or danger, and is passed to the scan button
            // at the end.
            if (mMainState == 3 || mMainState == 4) {
                mCurrentStateText.setText(R.string.intl_phone_security_safe);
                mCurrentStateIcon.setImageResource(R.drawable.intl_main_state_safe);
                newState = 0;
            } else if (mMainState == 1) {
                mCurrentStateText.setText(R.string.intl_phone_security_risky);
                mCurrentStateIcon.setImageResource(R.drawable.intl_main_state_risk);
                newState = 1;
            } else {
                newState = 2;
                mCurrentStateText.setText(R.string.intl_phone_security_danger);
                mCurrentStateIcon.setImageResource(R.drawable.intl_main_state_exigency);
            }

            // A safe page is not clickable and loses its selector background; otherwise the
            // summary shows the issue count, and tapping it runs the layout_state branch of
            // onClick.
            if (mMainState == 3 || mMainState == 4) {
                updateSummaryText();
                mStateLayout.setOnClickListener(null);
                mStateLayout.setBackgroundResource(0);
            } else {
                int issueCount = activity.pageShareData.getIssueCount();
                // Counts of 0 and 1 both use the single-problem text.
                if (issueCount <= 1) {
                    mCurrentStateSummary.setText(activity.getString(R.string.intl_main_state_info_1_problem));
                } else {
                    mCurrentStateSummary.setText(activity.getString(R.string.intl_main_state_info_X_problems,
                        issueCount));
                }
                mStateLayout.setOnClickListener(this);
                mStateLayout.setBackgroundResource(R.drawable.intl_main_state_summary_selector);
            }

            mScanButton.setCurrentState(newState);
        }
    }

    private void updateSummaryText() {
        if (GlobalPref.getInstance().getLastScanTime() != 0) {
            mCurrentStateSummary.setText(activity
                .getString(R.string.intl_main_state_info_system_is_under_protection));
        } else {
            mCurrentStateSummary.setText(activity.getString(R.string.intl_phone_security_never));
        }
    }

    private void loadLastScanDate() {
        // Each call starts a new task; the text is computed in the background and set on the UI
        // thread.
        new LoadLastScanDayTask(this).execute(new Void[0]);
    }

    /**
     * Runs on the background thread of LoadLastScanDayTask. Never scanned and unfinished gives an
     * empty string; after a scan, an empty formatted date gives the today text; an unfinished scan
     * wraps the date in the unfinished text. showLastScanDate shows an empty result as never
     * examined.
     */
    final String getLastScanDateText() {
        String format = DateFormatter.format(activity, GlobalPref.getInstance().getLastScanTime(),
            System.currentTimeMillis());
        if (TextUtils.isEmpty(format) && GlobalPref.getInstance().getLastScanTime() != 0) {
            format = activity.getString(R.string.intl_main_state_info_today);
        }

        if (GlobalPref.getInstance().getLastScanTime() == 0) {
            if (GlobalPref.getInstance().isLastScanFinished() == false) {
                format = "";
            }
        }

        if (GlobalPref.getInstance().getLastScanTime() != 0) {
            if (GlobalPref.getInstance().isLastScanFinished() == false) {
                format = activity.getString(R.string.intl_main_state_info_unfinish, format);
            }
        }

        return format;
    }

    /**
     * Runs when the window gains focus. It reloads fonts and button labels, applies the same
     * never-scanned or state logic as onStartPage without the fromHotNews check, reloads the date
     * and posts an invalidator after 500 ms.
     */
    @Override
    protected void onWindowFocus() {
        // try to update font
        mScanButton.reloadTypefaces();
        mScanButton.setButtonText(activity.getString(R.string.intl_scan_button_txt),
            activity.getString(R.string.intl_scan_button_summary_txt));
        refreshTypefaces();

        if (GlobalPref.getInstance().getLastScanTime() == 0) {
            mScanButton.setCurrentState(1);
            mCurrentStateText.setText(R.string.intl_phone_security_suspicious);
            mCurrentStateSummary.setText(activity.getString(R.string.intl_phone_security_never));
            mCurrentStateIcon.setImageResource(R.drawable.intl_main_state_risk);
        } else if (GlobalPref.getInstance().getLastScanTime() != 0 && !mIsShown) {
            updateStateView();
        }

        loadLastScanDate();
        mScanButton.postDelayed(new ScanPagePreInvalidator(this), 500);
    }

    private void refreshTypefaces() {
        if (mCurrentStateText != null) {
            mCurrentStateText.refreshFont();
        }
        if (mCurrentStateSummary != null) {
            mCurrentStateSummary.refreshFont();
        }
        if (mLastScanDateText != null) {
            mLastScanDateText.refreshFont();
        }
        if (mVirusDbVersionText != null) {
            mVirusDbVersionText.refreshFont();
        }
        if (mBannerText != null) {
            mBannerText.refreshFont();
        }
    }

    public void setInvitationNotifier(InvitationNotifier invitationNotifier) {
        mInvitationNotifier = invitationNotifier;
    }

    /**
     * A raw AsyncTask: execute is called with an empty Void array, so the cast in doInBackground
     * holds; onPostExecute runs on the UI thread and writes the label.
     */
    public static class LoadLastScanDayTask extends AsyncTask {
        final ScanPagePre mPage;

        public LoadLastScanDayTask(ScanPagePre scanpagepre) {
            super();
            mPage = scanpagepre;
        }

        @Override
        protected Object doInBackground(Object[] aobj) {
            Void avoid[] = (Void[]) aobj;
            return loadDateInBackground(avoid);
        }

        @Override
        protected void onPostExecute(Object result) {
            String dateText = (String) result;
            showLastScanDate(dateText);
        }

        protected String loadDateInBackground(Void avoid[]) {
            return mPage.getLastScanDateText();
        }

        protected void showLastScanDate(String dateText) {
            // An empty date falls back to the never-examined text inside the same last-scan label.
            if (!TextUtils.isEmpty(dateText))
                mPage.mLastScanDateText.setText(mPage.activity.getString(R.string.intl_main_state_info_last_scan_date, dateText));
            else
                mPage.mLastScanDateText.setText(mPage.activity.getString(R.string.intl_main_state_info_last_scan_date, mPage.activity.getString(R.string.intl_main_state_info_never_examination)));
        }
    }
}
