/*
 * Runs the result page shown when the scan finds no issues, and hands off to page 2 whenever the
 * shared data reports any. onStartPage inflates the layout and calls showScanResult, which builds
 * cards from the item factories, binds them to one reused adapter and slides them in. A Facebook
 * ad card is added only after checkItemsReady sees that the list is ready, ad data has arrived
 * through onItemsReady, and no ad card is present yet. The back button, the finish button and
 * onResume share one exit path: settle the scroll, maybe offer the rate dialog, release the cards
 * and report an action code. recordPageStart, reportPageStay and reportPageTime measure time on
 * the safe page, and onStopPage reports it.
 */
package ks.cm.antivirus.scan.result;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;
import com.drarivik.common.kinfoc.KInfocClient;
import com.alterel.util.DebugLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import ks.cm.antivirus.antitheft.report.AntitheftReportFactory;
import ks.cm.antivirus.antitheft.report.ReportEvent;
import ks.cm.antivirus.common.ui.TypefacedTextView;
import ks.cm.antivirus.common.utils.FacebookAdUtility;
import ks.cm.antivirus.common.utils.FacebookAdUtility.IFbAdObserver;
import ks.cm.antivirus.common.utils.ScreenUtils;
import ks.cm.antivirus.common.utils.StringResolver;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.main.ShowDialog;
import ks.cm.antivirus.report.AntivirusReporter;
import ks.cm.antivirus.scan.BaseScanPage;
import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.scan.ScanMainActivity;
import ks.cm.antivirus.scan.ScanResultData;
import ks.cm.antivirus.scan.result.adapter.AnimatedScanPageSafeResultAdapter;
import ks.cm.antivirus.scan.result.factory.HoleResultItemFactory;
import ks.cm.antivirus.scan.result.factory.IResultItemFactory;
import ks.cm.antivirus.scan.result.factory.RiskyResultItemFactory;
import ks.cm.antivirus.scan.result.factory.ShockResultItemFactory;
import ks.cm.antivirus.scan.result.factory.UnknownAppResultItemFactory;
import ks.cm.antivirus.scan.result.factory.UrlCleanResultItemFactory;
import ks.cm.antivirus.scan.result.item.FacebookAdCardItem;
import ks.cm.antivirus.scan.result.item.IResultItem;
import ks.cm.antivirus.scan.result.item.IResultItemHost;
import ks.cm.antivirus.scan.result.utils.ScanResultReporter;
import ks.cm.antivirus.scan.ui.interfaces.IPageContainer;
import ks.cm.antivirus.utils.NetworkUtils;
import ks.cm.antivirus.view.PushScrollLayoutForSafe;
import ks.cm.antivirus.view.ScalePanel;

public class ScanPageResultSafe extends BaseScanPage implements View.OnClickListener, IFbAdObserver,
        IResultItemHost {
    public static final String HOLE_REPAIR_TYPE = "hole_repair";
    public static final String RISKY_URL_REMOVE_TYPE = "risky_url_remove";
    /**
     * Action codes passed through reportCard to ScanResultReporter.reportCardOperation; each one
     * records which exit path the user took.
     */
    private static final int ACTION_CUSTOM_LEFT_BACK = 26;
    private static final int ACTION_FINISH = 27;
    private static final int ACTION_EXIT = 28;

    private static final String TAG = ScanPageResultSafe.class.getSimpleName();

    // State
    private static final int STATE_IDLE = 0;
    private static final int STATE_ACTIVE = 1;

    View optScrollContainer;

    ImageSwitcher starSwitcher;

    private RelativeLayout scanResultLayout;
    private ViewStub hideResultInfo;
    ImageView currentStateIcon;
    ListView resultList;
    TypefacedTextView promptText;

    /**
     * Read by computeListHeight, which subtracts the header height from it.
     */
    int maxScrollY = 0;
    int scrolledCardCount = 0;
    /**
     * True once the card list is pulled open. hasScrollBlock returns its negation, and every exit
     * path calls scrollLayout.settle(false) first while it is set.
     */
    boolean resultExpanded = false;
    TypefacedTextView finishButton;
    View finishButtonLayout;
    /**
     * Set false when the rate-dialog stars start blinking and true when the blinking is cancelled.
     */
    boolean dismissScanActivityTitle = false;
    private final ScanMainActivity scanActivity;
    /**
     * Index 0 is the empty star and index 1 the filled one; showRateDialogStars always starts on
     * index 0.
     */
    final int[] starDrawables = {R.drawable.intl_dialog_rate_star_empty,
            R.drawable.intl_dialog_rate_star_fill };
    TypefacedTextView titleLabel;
    TypefacedTextView currentStateText;
    /**
     * Bound to the main looper so its star-blinking messages (what 0 and 1) run on the UI thread
     * even when posted elsewhere; both codes are removed together to stop them.
     */
    final Handler uiHandler = new SafeImageFlipHandler(this, Looper.getMainLooper());

    View loadingView;
    View safeInfoView;
    PushScrollLayoutForSafe scrollLayout;
    /**
     * Both flags are reset to false on each safe-state entry in showScanResult.
     */
    boolean scrollAnimating = false;
    boolean scrollReported = false;
    /**
     * Replaced by a fresh list from buildResultItems each time the list is shown, and emptied on
     * every exit path. It must stay non-null because hasFacebookAd iterates it without a check.
     */
    ArrayList<IResultItem> resultItems = new ArrayList<IResultItem>();

    /**
     * buildResultItems runs these in array order and each appends to the same list, so this order
     * is the order in which the cards are added.
     */
    private final IResultItemFactory[] itemFactories = new IResultItemFactory[] {
            new ShockResultItemFactory(), new UnknownAppResultItemFactory(),
            new UrlCleanResultItemFactory(), new RiskyResultItemFactory(),
            new HoleResultItemFactory() };

    /**
     * pageStartTime stays 0 while no interval is open, which makes reportPageStay add nothing;
     * stayDurationSeconds accumulates whole seconds across intervals.
     */
    private long pageStartTime = 0L;
    private long pageEndTime = 0L;
    private int stayDurationSeconds = 0;
    private int userClickCount = 0;
    private boolean wasLeftPage = false;
    /**
     * Only onResume locks this, around its whole exit sequence.
     */
    private final Object itemsLock = new Object();
    /**
     * resultListReady and dataReady are the two gates that checkItemsReady needs before it adds
     * the ad card.
     */
    boolean resultListReady = false;
    private boolean dataReady = false;
    /**
     * True from onStartPage until the first showScanResult, so the cards are built and animated
     * only once per page entry; later refreshes skip the list setup.
     */
    private boolean showListPending;

    final int listHeightBase;
    final AnimatedScanPageSafeResultAdapter resultAdapter;
    private Animation fadeInAnimation;

    int lastClickedIndex = -1;
    int scrollOffset = 0;

    /**
     * Registers as an ad observer, until onDestroy, before any view exists. onItemsReady can
     * therefore arrive early; checkItemsReady still waits for resultListReady.
     */
    public ScanPageResultSafe(final ScanMainActivity activity, final IPageContainer container) {
        super(activity, container);
        scanActivity = activity;
        // Sum of the shared max and min counts, passed as the base to computeListHeight.
        listHeightBase = this.activity.pageShareData.maxCount
                + this.activity.pageShareData.minCount;
        resultAdapter = new AnimatedScanPageSafeResultAdapter(this.activity);
        FacebookAdUtility.getInstance().addObserver(this);
    }

    private void initScanLayout() {
        // After inflate the stub leaves the hierarchy and this lookup returns null, so the stub is
        // inflated only on the first entry and later entries reuse the inflated layout.
        hideResultInfo = (ViewStub) activity.findViewById(R.id.viewstub_scan_result);
        if (hideResultInfo != null) {
            hideResultInfo.inflate();
        }
        if (scanResultLayout == null) {
            scanResultLayout = (RelativeLayout) activity.findViewById(R.id.layout_scan_result);
        }
        // Kept hidden until showScanResult, or the non-scan branch of onStartPage, makes it
        // visible.
        scanResultLayout.setVisibility(View.GONE);
        if (loadingView == null) {
            loadingView = activity.findViewById(R.id.loading);
        }

        activity.getProgressPanel().setVisibility(View.GONE);
        activity.getScanPanel().setVisibility(View.GONE);
        activity.getTitleBar().setVisibility(View.VISIBLE);
        activity.getTitleBar().setOnClickListener(this);
    }

    private void initSafeInfoViews() {
        if (safeInfoView == null) {
            safeInfoView = activity.findViewById(R.id.result_info_safe);
            // The lookup returns the stub itself. It is replaced by the inflated view, and this
            // must happen before the finds below, which look up views inside it.
            safeInfoView = ((ViewStub)safeInfoView).inflate(); 
            promptText = (TypefacedTextView) activity.findViewById(R.id.scan_prompt);
            View title = activity.findViewById(R.id.title_layout);
            title.setBackgroundColor(activity.getResources().getColor(R.color.transparent_color));
            title.setVisibility(View.VISIBLE);
            ScalePanel scalePanel = (ScalePanel) activity.findViewById(R.id.scanResultScalePanel);
            scalePanel.setBackgroundColor(activity.getResources().getColor(R.color.transparent_color));

            finishButton = (TypefacedTextView) activity.findViewById(R.id.finish);
            finishButton.setOnClickListener(this);
            finishButtonLayout = activity.findViewById(R.id.layout_finish_btn_layout);
            finishButtonLayout.setVisibility(View.GONE);

            activity.findViewById(R.id.custom_title_layout_left).setOnClickListener(this);

            scrollLayout = (PushScrollLayoutForSafe) activity
                    .findViewById(R.id.content_container);
            scrollLayout.setBackgroundColor(activity.getResources().getColor(
                    R.color.transparent_color));
            // The scroll layout reports its status changes through SafePushStatusListener, which
            // holds a reference back to this page.
            scrollLayout.setOnStatusChangeListener(new SafePushStatusListener(this));

            optScrollContainer = activity.findViewById(R.id.opt_scroll_container);
            optScrollContainer.setVisibility(View.INVISIBLE);

            resultList = (ListView) activity.findViewById(R.id.scan_result_list);
            resultList.setFocusable(false);
            resultList.setOnTouchListener(new SafeTouchGuard(this));

            titleLabel = (TypefacedTextView) activity
                    .findViewById(R.id.custom_title_label);

            final ViewTreeObserver vto = scrollLayout.getViewTreeObserver();
            // The pre-draw listener calls back into this page once the scroll layout has been
            // measured (see onLayoutReady).
            vto.addOnPreDrawListener(new SafePreDrawListener(this));

            currentStateIcon = (ImageView) activity.findViewById(R.id.iv_current_state);
            currentStateText = (TypefacedTextView) activity.findViewById(R.id.tv_current_state);
            // For widths up to 480 the state text shrinks to 44. The icon is hidden unless the
            // screen is at least 480x800: 480x800 keeps it, while 480x760 and 320x480 hide it.
            int screenWidth = ScreenUtils.getScreenWidth((Context) activity);
            if (screenWidth <= 480) { // phone type in 480 X 800
                final int screenHeight = ScreenUtils.getScreenHeight(activity);
                 if (screenWidth < 480 || screenHeight < 800) {
                     currentStateIcon.setVisibility(View.GONE);
                 }
                 currentStateText.setTextSize(44.0F);
            } 
        }
    }

    /**
     * Loaded once and reused by every showScanResult that starts the fade-in.
     */
    private void loadFadeInAnimation() {
        if (fadeInAnimation == null) {
            fadeInAnimation = AnimationUtils.loadAnimation(activity,
                    R.anim.intl_alpha_in_normal);
        }
    }

    /** Cards on this page come from the scan result. */
    public static final int SOURCE_SCAN_RESULT = 1;

    @Override
    public int getSource() {
        return SOURCE_SCAN_RESULT;
    }

    @Override
    public int getCardCount() {
        return resultItems == null ? 0 : resultItems.size();
    }

    @Override
    public boolean hasScrollBlock() {
        return !resultExpanded;
    }

    @Override
    public void dismissItem(final IResultItem item, final View itemView) {
        if (resultList != null && itemView != null) {
            final DismissItemFunction df = new DismissItemFunction(itemView,
                    new SafeDismissItemCallback(this));
            df.dismiss(itemView);
        }
    }

    @Override
    public void onClick(final View view) {
        // Clicks before the page has started are ignored.
        if (!started) {
            return;
        }
        switch (view.getId()) {
            // Back and finish run the same sequence and differ only in the reported action code.
            // Each item is released before the list is cleared, so hasFacebookAd later sees an
            // empty list.
            case R.id.custom_title_layout_left: {
                if (resultExpanded) {
                    scrollLayout.settle(false);
                }
                showRateDialogIfNeeded();
                leavePage(0);
                if (resultItems != null) {
                    for (final IResultItem item : resultItems) {
                        item.release();
                    }
                    resultItems.clear();
                }

                reportCard(ACTION_CUSTOM_LEFT_BACK);

                break;
            }
            case R.id.finish: {
                if (resultExpanded) {
                    scrollLayout.settle(false);
                }
                showRateDialogIfNeeded();
                leavePage(0);
                if (resultItems != null) {
                    for (final IResultItem item : resultItems) {
                        item.release();
                    }
                    resultItems.clear();
                }

                reportCard(ACTION_FINISH);
                break;
            }
        }

    }
    
    public void reportScroll(int scrollY, int cardnum) {
        // For example, scrollY 120 and 3 cards produce "scroll=120&cardnum=3".
        String dataStr = String.format("scroll=%d&cardnum=%d", scrollY, cardnum);
        if (activity != null) {
            KInfocClient.getInstance(activity).reportData("cmsecurity_safepage_scroll", dataStr);
        }
    }

    public void reportCard(int action_type) {
        // Adds whether the list was still collapsed (not expanded) when the action happened.
        ScanResultReporter.reportCardOperation(action_type, hasScrollBlock());
    }

    private void showRateDialogIfNeeded() {
        DebugLog.log(TAG, "isShowRateDialog()");
        final Context context = MobileDubaApplication.getInstance();
        // Nothing is offered while offline or once the rate dialog is turned off in prefs.
        if (!NetworkUtils.isNetworkConnected(context)
                || GlobalPref.getInstance().isRateDialogDisabled()) {
            return;
        }
        boolean hasIssues = false;
        if (PageShareData.getInstance().getIssueCount() != 0) {
            hasIssues = true;
        }
        // There are two one-time slots: slot 1 applies when no issues were found and slot 2 when
        // there were some. Each applies only while its attempt counter is 0, and the counter is
        // set to 1 below before the dialog is posted, so the next call skips that slot.
        boolean showRate1 = !hasIssues
                && GlobalPref.getInstance().getRateAttempts1() == 0;
        boolean showRate2 = hasIssues
                && GlobalPref.getInstance().getRateAttempts2() == 0;
        if (showRate1 || showRate2) {
            ScanResultData data = activity.pageShareData.getSummary();
            int countA = 0;
            int countB = 0;
            int countC = 0;
            int totalCount = 0;
            if (data != null) {
                countB = data.cheatSmsCount;
                countA = data.riskCount;
                countC = data.maliceCount;

                // Example: urlCount 1, holeCount 0, cheat SMS 2, risk 1, shell shock true, unknown
                // app false gives 1+0+2+1+1+0 = 5. With maliceCount 3, maliceSafeCount becomes 8.
                totalCount = data.urlCount + data.holeCount + countB + countA
                        + ((data.hasShellShock) ? 1 : 0)
                        + ((data.hasUnknownApp) ? 1 : 0);
            }
            // Requires at least one counted item, and is skipped while the activity has feedback
            // enabled.
            if (totalCount > 0 && !isActivityPage()) {
                // A one-element array carries the danger flag (true for slot 2) into the delayed
                // runnable.
                final boolean[] isDangerMode = {false};
                if (showRate1) {
                    GlobalPref.getInstance().setRateAttempts1(1);
                } else if (showRate2) {
                    isDangerMode[0] = true;
                    GlobalPref.getInstance().setRateAttempts2(1);
                }
                final int maliceSafeCount = totalCount + countC;
                // new Handler() binds to the calling thread's looper, and the counts reach
                // SafeDelayedUpdateRunnable 200 ms later.
                new Handler().postDelayed(new SafeDelayedUpdateRunnable(this, maliceSafeCount, countB, countA, isDangerMode), 200L);
            }
        }
    }

    private void showRateDialogStars() {
        // The ImageSwitcher needs its view factory before setImageResource can supply an image.
        starSwitcher.setFactory(new SafeImageViewFactory(this));
        dismissScanActivityTitle = false;
        starSwitcher.setImageResource(starDrawables[0]);
        // Starts the blinking with message what 0 and arg1 1, without first clearing queued
        // messages; onResultUpdated clears them.
        uiHandler.sendMessage(uiHandler.obtainMessage(0, 1, 0));
    }

    final void cancelPendingMessages() {
        uiHandler.removeMessages(0);
        uiHandler.removeMessages(1);
        dismissScanActivityTitle = true;
    }

    final void showRateDialog(final int maliceSafeCount, final int cheatSmsCount, final int riskSafeCount,
            final boolean isDangerMode) {
        // The dialog is built only while the activity is still running.
        if (activity.isFinishing()) {
            return;
        }
        final LayoutInflater layoutInflater = activity.getLayoutInflater();
        final View contentView = layoutInflater.inflate(
                R.layout.intl_dialog_rate_layout, null);

        starSwitcher = (ImageSwitcher) contentView
                .findViewById(R.id.stars_layout);
        showRateDialogStars();

        // Danger mode takes title, content and both button labels from StringResolver (key group
        // 8). The plain mode only formats the content with the count and keeps the layout's other
        // texts.
        if (isDangerMode) {
            TextView titleText = (TextView) contentView
                    .findViewById(R.id.dialog_rate_title);
            titleText.setText(StringResolver.resolve(8,
                    R.string.intl_rate_dialog_title,
                    "intl_rate_dialog_title"));
            TextView cTitleText = (TextView) contentView
                    .findViewById(R.id.dialog_rate_content);
            cTitleText.setText(StringResolver.resolve(8,
                    R.string.intl_rate_dialog_content,
                    "intl_rate_dialog_content", maliceSafeCount));
            ((Button) contentView.findViewById(R.id.dialog_btn_cancel))
                    .setText(StringResolver.resolve(8,
                            R.string.intl_rate_dialog_btn_left,
                            "intl_rate_dialog_btn_left"));
            ((Button) contentView.findViewById(R.id.dialog_btn_ok))
                    .setText(StringResolver.resolve(8,
                            R.string.intl_rate_dialog_btn_right,
                            "intl_rate_dialog_btn_right"));
        } else {
            ((TextView) contentView.findViewById(R.id.dialog_rate_content))
                    .setText(String.format(activity.getResources().getString(
                            R.string.intl_rate_dialog_content), maliceSafeCount));
        }

        final ShowDialog dialog = new ShowDialog(activity, R.style.dialog, contentView);
        dialog.setPosition(Gravity.CENTER, 0, 0);
        if (!dialog.isShowing()) {
            dialog.show();
        }

        // Listeners are attached after show. The dismiss listener receives the danger flag and the
        // risk and SMS counts for its own reporting.
        starSwitcher.setOnClickListener(new SafeRateClickListener(this, dialog));
        final View btnOk = dialog.findViewById(R.id.dialog_btn_ok);
        btnOk.setOnClickListener(new SafeRateGlobalClickListener(this, dialog));

        final View btnCancel = dialog
                .findViewById(R.id.dialog_btn_cancel);
        btnCancel.setOnClickListener(new SafeDismissClickListener(this, dialog));

        dialog.setOnDismissListener(new SafeRatingDismissListener(this, isDangerMode, riskSafeCount, cheatSmsCount));
    }

    /**
     * Reuses the rate dialog layout with its star row hidden, and replaces the title, content and
     * button texts with the install-guide strings.
     */
    private void showInstallCmDialog(final String packageName, final int riskType) {
        if (activity.isFinishing()) {
            return;
        }
        final LayoutInflater layoutInflater = activity.getLayoutInflater();
        final View contentView = layoutInflater.inflate(
                R.layout.intl_dialog_rate_layout, null);
        final TextView titleText = (TextView) contentView
                .findViewById(R.id.dialog_rate_title);
        titleText.setText(activity
                .getString(R.string.intl_guide_install_cm_scan_state));
        final TextView cTitleText = (TextView) contentView
                .findViewById(R.id.dialog_rate_content);
        cTitleText.setText(activity
                .getString(R.string.intl_guide_install_cm_scan_content));
        final View starLayout = contentView.findViewById(R.id.star_layout);
        starLayout.setVisibility(View.GONE);
        final ShowDialog dialog = new ShowDialog(activity, R.style.dialog, contentView);
        dialog.setPosition(Gravity.CENTER, 0, 0);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        final Button btnOk = (Button) contentView.findViewById(R.id.dialog_btn_ok);
        btnOk.setText(activity  
                .getString(R.string.intl_guide_install_cm_btn_clean));
        btnOk.setOnClickListener(new SafeActionClickListener(this, dialog, packageName, riskType));
        final Button btnCancel = (Button) contentView
                .findViewById(R.id.dialog_btn_cancel);
        btnCancel.setText(activity  
                .getString(R.string.intl_antiharass_btn_cancel));
        btnCancel.setOnClickListener(new SafeCancelClickListener(this, dialog));
        dialog.setOnDismissListener(new SafeDismissRestoreListener(this));
        // A call with (true, 0) reports event type 1.
        reportAntitheftEvent(true, 0);
    }

    private void reportAntitheftEvent(boolean isNotNull, int scanType) {
        ReportEvent event = new ReportEvent();
        // isNotNull gives type 1. Otherwise scanType 1 gives 2 and scanType 2 gives 3, and any
        // other scanType leaves eventType at its default.
        if (isNotNull) {
            event.eventType = 1;
        } else if (scanType == 1) {
            event.eventType = 2;
        } else if (scanType == 2) {
            event.eventType = 3;
        }
        AntitheftReportFactory.create().report(event);
    }

    @Override
    public void onRefresh() {
        // A refresh before the page starts is ignored.
        if (!started) {
            return;
        }

        showScanResult();
    }

    @Override
    protected void onStartPage() {
        // The timing record comes first, so the counters are reset before any interval opens.
        recordPageStart(true);
        showListPending = true;
        initScanLayout();
        // Loaded before showScanResult, which starts this animation on the result layout.
        loadFadeInAnimation();

        // Only entry 0 with shared data shows the results right away and hides the loading view;
        // any other entry just makes the header, title and result layout visible.
        if (activity.enterFrom == 0 && activity.pageShareData != null) {
                showScanResult();
                loadingView.setVisibility(View.GONE);
        } else {
            activity.getResultHeader().setVisibility(View.VISIBLE);
            activity.getResultTitle().setVisibility(View.VISIBLE);
            scanResultLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStopPage() {
        // The last interval is added before the totals are reported. Resetting enterFrom to 0
        // makes the next start take the immediate-result branch.
        reportPageStay(true);
        reportPageTime();
        activity.enterFrom = 0;
        activity.resetPageState();
        showListPending = false;
        hideSafeViews();
        // Clearing the adapter drops its cards, so the next entry rebinds the fresh list built by
        // buildResultItems.
        resultAdapter.clear();
        AntivirusReporter.getInstance().flush();
    }

    private void hideSafeViews() {
        scanResultLayout.setVisibility(View.GONE);
        activity.getResultTitle().setVisibility(View.GONE);
        if (safeInfoView != null) {
            safeInfoView.setVisibility(View.GONE);
        }
    }

    private void showScanResult() {
        // SafeHideViewRunnable runs 800 ms later on the main-looper handler, whichever branch is
        // taken below.
        uiHandler.postDelayed(new SafeHideViewRunnable(this), 800L);
        scanResultLayout.setVisibility(View.VISIBLE);
        activity.getResultTitle().setVisibility(View.VISIBLE);

        // in safe state: enter page
        if (activity.pageShareData.getIssueCount() == 0) {
            initSafeInfoViews();
            scrollAnimating = false;
            scrollReported = false;
            scrollLayout.resetContentAlpha();
            titleLabel
                    .setText(R.string.intl_scan_safe_result_detail_scan_title);
            titleLabel.setVisibility(View.GONE);
            if (showListPending) {
                // Each entry builds fresh cards and swaps them into the same adapter before
                // rebinding it to the list.
                resultItems = buildResultItems();
                resultAdapter.setItems(resultItems);
                resultList.setAdapter(resultAdapter);
                activity.getResultHeader().setVisibility(View.GONE);
                activity.getResultTitle().setVisibility(View.VISIBLE);
                activity.getResultTitle().setText(
                        R.string.intl_phone_security_safe);
                safeInfoView.setVisibility(View.VISIBLE);

                finishButtonLayout.setVisibility(View.GONE);
                // Without a top view yet, nothing animates here and onLayoutReady plays the
                // animation once the layout is measured.
                if (scrollLayout.hasTopView()) {
                    playResultAnimation();
                }
                scanResultLayout.startAnimation(fadeInAnimation);
                // The prompt text depends on whether the previous page index was 2.
                if (activity.getPreviousPageIndex() == 2) {
                    promptText.setText(activity
                            .getString(R.string.intl_result_scan_prompt));
                } else {
                    promptText
                            .setText(activity
                                    .getString(R.string.intl_result_scan_prompt_without_problem));
                }
            } else {
                activity.getResultHeader().setVisibility(View.GONE);
            }
        } else {
            pageContainer.showPage(2);
        }

        // Cleared on every path, so later refreshes only redo the header and visibility steps.
        showListPending = false;
    }

    // start
    private synchronized void recordPageStart(final boolean start) {
        // start=true clears all counters for a new entry. On the safe state an interval opens at
        // the current time, but only if the page never had issues or the previous page index is 2.
        // A non-start call that opens an interval also counts one switch in userClickCount. On an
        // issue state at start, wasLeftPage is set.
        if (activity == null || activity.pageShareData == null) {
            return;
        }
        final int pageState = activity.pageShareData.getIssueCount();
        if (start) {
            stayDurationSeconds = 0;
            userClickCount = 0;
            pageStartTime = 0;
            pageEndTime = 0;
        }
        if (pageState == 0) {
            if (start) {
                wasLeftPage = false;
            }
            boolean enteredFromExpectedPage = true;
            if (wasLeftPage) {
                if (activity.getPreviousPageIndex() != 2) {
                    enteredFromExpectedPage = false;
                }
            }
            if (enteredFromExpectedPage) {
                pageStartTime = System.currentTimeMillis();
                if (!start) {
                    DebugLog.log("reportTimeStayInPage",
                            "mSafePageSwitchTimes ++");
                    userClickCount++;
                }
            }
            DebugLog.log("reportTimeStayInPage", "safe page start: "
                    + pageStartTime);
        } else {
            if (start) {
                wasLeftPage = true;
            }
        }
    }

    // stop
    private synchronized void reportPageStay(final boolean stop) {
        if (activity == null || activity.pageShareData == null) {
            return;
        }
        if (activity.pageShareData.getIssueCount() != 0) {
            return;
        }
        // Returns without adding anything unless an interval is open.
        if (pageStartTime <= 0) {
            return;
        }
        pageEndTime = System.currentTimeMillis();
        DebugLog.log("reportTimeStayInPage", "safe page end: " + pageEndTime);
        final long stayPageTime = pageEndTime - pageStartTime;
        if (stayPageTime > 0) {
            // Adds whole seconds only: a start at 10000 ms and an end at 12500 ms adds 2.
            stayDurationSeconds += stayPageTime / 1000;
        }
    }

    // report
    private void reportPageTime() {
        if (activity == null || activity.pageShareData == null) {
            return;
        }
        if (activity.pageShareData.getIssueCount() != 0) {
            return;
        }
        final Calendar cal = Calendar.getInstance();
        final int hour = cal.get(Calendar.HOUR_OF_DAY);
        final int minute = cal.get(Calendar.MINUTE);
        // The local time is packed as hhmm, so 14:05 becomes 1405.
        final int time = hour * 100 + minute;
        // After an issue state the click count is reduced by one before it is sent.
        if (wasLeftPage) {
            userClickCount--;
        }
        final String dataStr = String
                .format("up_time=%d&user_time=%d&user_clicknum=%d&page_type=1&ver=1",
                        time, stayDurationSeconds, userClickCount);
        DebugLog.log("reportTimeStayInPage", "dataStr:" + dataStr);
        KInfocClient.getInstance(activity).reportData("cmsecurity_page_time",
                dataStr);
    }

    @Override
    protected void restoreState(final Bundle savedState) {
        super.restoreState(savedState);
        // The time since the last start is added after state is restored.
        reportPageStay(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Opens a new interval and counts a switch. If viruses are present once the page has
        // started, control moves to page 2.
        recordPageStart(false);
        if (started && activity.getVirusCount() != 0) {
            pageContainer.showPage(2);
        }
        resultAdapter.stopAnimation();
    }

    /** The activity pauses: the time so far is added and no interval stays open. */
    @Override
    protected void onPageShown() {
        super.onPageShown();
        reportPageStay(false);
        pageStartTime = 0;
    }

    @Override
    public void onResume() {
        // The whole exit sequence runs under itemsLock. Once started, a resume settles the list,
        // may offer the rate dialog, releases the cards and reports ACTION_EXIT.
        synchronized (itemsLock) {
            super.onResume();
            if (resultExpanded) {
                scrollLayout.settle(false);
            }
            if (started) {
                showRateDialogIfNeeded();
                leavePage(0);
                if (resultItems != null) {
                    for (final IResultItem item : resultItems) {
                        item.release();
                    }
                    resultItems.clear();
                }
                reportCard(ACTION_EXIT);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in the constructor.
        FacebookAdUtility.getInstance().removeObserver(this);
    }

    @Override
    protected void onWindowFocus() {
        // Each focus gain reapplies the fonts and resets the finish and state texts.
        super.onWindowFocus();
        if (currentStateText != null) {
            currentStateText.refreshFont();
        }

        if (finishButton != null) {
            finishButton.setText(R.string.intl_antiharass_btn_finish);
            finishButton.refreshFont();
        }

        if (currentStateText != null) {
            currentStateText.setText(R.string.intl_phone_security_safe);
            currentStateText.refreshFont();
        }

    }

    /**
     * The itemCount argument plays no part in the result. A 480x800 screen gives (800-480)*7/10 =
     * 224.
     */
    final int getListHeightRatio(final int itemCount) {
        return (ScreenUtils.getScreenHeight(activity) - ScreenUtils
                .getScreenWidth(activity)) * 7 / 10;
    }

    /**
     * Shows the state icon and the result container, then animates the result-list in
     */
    final void playResultAnimation() {
        // While this is false, checkItemsReady adds no ad card; it must be set true again before
        // the ad can come in.
        resultListReady = false;
        currentStateIcon.setVisibility(View.VISIBLE);
        optScrollContainer.setVisibility(View.VISIBLE);

        scrollLayout.animateIn(new SafeAnimatorListener(this));
    }

    private ArrayList<IResultItem> buildResultItems() {
        final ArrayList<IResultItem> items = new ArrayList<IResultItem>();
        final Map<String, Object> dataMap = new HashMap<String, Object>();
        // Three of the factories get a "source_scan_result" argument; each factory appends its
        // cards to the shared list and receives -1 as its last argument.
        dataMap.put("context_card_shell_shock_argument", "source_scan_result");
        dataMap.put("context_card_unknownapp_argument", "source_scan_result");
        dataMap.put("context_card_urlclean_argument", "source_scan_result");
        for (final IResultItemFactory factory : itemFactories) {
            factory.createItems(items, activity, this, dataMap, -1);
        }
        return items;
    }

    private void showFinishButton() {
        if (finishButtonLayout == null)
            return;
        // The slide-up animation runs only when the button row is hidden, so repeated calls do not
        // restart it.
        if (finishButtonLayout.getVisibility() == View.GONE) {
            final Animation anim = AnimationUtils.loadAnimation(scanActivity,
                    R.anim.intl_move_up_from_bottom);
            finishButtonLayout.setAnimation(anim);
            finishButtonLayout.setVisibility(View.VISIBLE);
            if (finishButton != null) {
                finishButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean isActivityPage() {
        // True only when the activity has feedback enabled; showRateDialogIfNeeded offers no
        // dialog in that case.
        if (activity instanceof ScanMainActivity) {
            return activity.isFeedbackEnabled();
        }
        return false;
    }

    final void setActivityFeedback() {
        if (activity instanceof ScanMainActivity) {
            activity.setFeedbackEnabled(false);
        }
    }

    /**
     * Check if result-list and data have been refreshed
     */
    final synchronized void checkItemsReady() {
        if (resultListReady && dataReady && !hasFacebookAd()
                && itemFactories.length != 0) {
            // Update result-list with facebook-ad when list animation started
            activity.runOnUiThread(new SafeFacebookAdRunnable(this, this));
        }
    }

    @Override
    public void onItemsReady() {
        dataReady = true;
        checkItemsReady();
    }

    @Override
    public boolean hasFacebookAd() {
        // A linear scan. After an exit path empties the list it returns false, so a later ready
        // check can add an ad card again.
        for (final IResultItem item : resultItems) {
            if (item instanceof FacebookAdCardItem) {
                return true;
            }
        }
        return false;
    }

    /**
     * The list's height when expanded: the layout height the pre-draw measured, less the part of
     * the header that stays (base is the page's row-count budget, at most that many pixels).
     */
    final int computeListHeight(int base) {
        // With maxScrollY 900 and a header of 200 the height is 700 and beats a base of 300. While
        // maxScrollY is still 0 the difference is negative and the base is returned.
        int height = maxScrollY - activity.getHeaderView().getHeight();
        return Math.max(base, height);
    }

    /** The scroll layout is measured and bound: the ad card may now be added. */
    final void onLayoutReady() {
        // The first entry ran before the layout had its size: the cards come in now.
        if (started && optScrollContainer.getVisibility() != View.VISIBLE) {
            playResultAnimation();
        }
        checkItemsReady();
    }

    /** The cards have slid in. */
    final void onResultListShown() {
        checkItemsReady();
    }

    /**
     * The rate dialog closed: 1 after the rate action, 2 after cancel, 0 without a button.
     */
    final void onDialogResult(boolean fromButton, int outcome) {
        // Outcome 1 reports ACTION_FINISH (27); any other outcome reports ACTION_EXIT (28).
        reportCard(outcome == 1 ? ACTION_FINISH : ACTION_EXIT);
    }

    /** Leaves the page for page state. */
    final void leavePage(int state) {
        // Each exit path in this page passes state 0.
        setPageState(state);
    }

    /** The rate dialog is up: its stars start blinking (SafeImageFlipHandler messages 0 and 1). */
    final void onResultUpdated() {
        dismissScanActivityTitle = false;
        // Queued blink messages are cleared before a single new one is sent, so only one blink
        // sequence runs.
        uiHandler.removeMessages(0);
        uiHandler.removeMessages(1);
        uiHandler.sendMessage(uiHandler.obtainMessage(0, 0, 0));
    }

    /** The rate dialog is closing: the blinking stops. */
    final void onRateDialogClosed() {
        // Same effect as cancelPendingMessages, with the flag set first.
        dismissScanActivityTitle = true;
        uiHandler.removeMessages(0);
        uiHandler.removeMessages(1);
    }
}
