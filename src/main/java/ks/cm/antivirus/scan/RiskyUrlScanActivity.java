/*
 * Runs a scan of browser history for risky URLs and shows one of three screens: a scanning
 * animation, a list of risky categories with a resolve button, or a privacy-safe result.
 * displayState chooses the screen and drives onResume. onCreate binds views, restores saved state
 * or sets defaults, then reads the launching intent, which can switch straight to the safe screen.
 * Scan counts go through onHistoryScanned to showScanResult, which picks the risky list or the
 * safe screen. The resolve button hands cleaning to a clear-history utility, and a later resume
 * finishes it by opening TransitionAnimActivity with a Messenger that reaches back to this
 * activity.
 */
package ks.cm.antivirus.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Messenger;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;
import com.drarivik.duba.urlSafe.IRiskyUrlHistoryScanner;
import com.drarivik.duba.urlSafe.RiskyUrlHistoryScannerImpl;
import com.drarivik.duba.urlSafe.UrlCount;
import com.drarivik.duba.urlSafe.UrlTraceCleanConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ks.cm.antivirus.common.ui.TypefacedTextView;
import ks.cm.antivirus.common.utils.AdInfo;
import ks.cm.antivirus.common.utils.ClearBrowserHistoryUtilityProvider;
import ks.cm.antivirus.common.utils.FacebookAdUtility;
import ks.cm.antivirus.common.utils.IClearBrowserHistoryUtility;
import ks.cm.antivirus.common.utils.ScreenUtils;
import ks.cm.antivirus.common.utils.StringResolver;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.defend.browserhistory.UrlNotifyPrefs;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.notification.NotificationSender;
import ks.cm.antivirus.recommend.RecommendItem;
import ks.cm.antivirus.recommend.RecommendManager;
import ks.cm.antivirus.report.ActionReportEvent;
import ks.cm.antivirus.report.EventDispatcher;
import ks.cm.antivirus.report.UrlCleanOperationEvent;
import ks.cm.antivirus.report.ReportSender;
import ks.cm.antivirus.report.UrlCleanEvent;
import ks.cm.antivirus.scan.result.item.FacebookAdCardItem;
import ks.cm.antivirus.scan.result.item.RecommendCardItem;
import ks.cm.antivirus.scan.result.utils.ScanResultReporter;
import ks.cm.antivirus.scan.ui.ScanningView;
import ks.cm.antivirus.scan.url.result.item.UrlCleanResultCard;
import ks.cm.antivirus.scan.url.result.item.UrlCleanResultCardItem;
import ks.cm.antivirus.scan.url.result.item.UrlScanResultCard;
import ks.cm.antivirus.utils.DensityUtils;

public class RiskyUrlScanActivity extends Activity implements View.OnClickListener {
    public final static String TAG = "RiskyUrlScanActivity";
    /**
     * Intent extras read in handleIntent; either one set to true opens the privacy-safe screen.
     * extraUrlCleanResolve is also put in the bundle passed to the clear-history utility in
     * onResolveClicked.
     */
    public static final String extraUrlCleanResolve = "url_clean_resolve";
    public static final String extraNoRiskyUrlCleanResolve = "no_risky_url_clean_resolve";
    public static final String extraRiskyUrlScan = "risky_url_scan";
    /**
     * First argument to UrlScanResultCard.reportAction: actionClose from the title and back
     * buttons in onClick, actionBack from the system back key.
     */
    public static final int actionClose = 501;
    public static final int actionBack = 502;
    /**
     * Bundle keys written in onSaveInstanceState and read in restoreState; each key must match in
     * both places or the value comes back as false or 0.
     */
    private static final String keyIsScanning = "is_scanning";
    private static final String keyDisplayState = "display_state";
    private static final String keyBrowserClean = "is_browser_clean";
    private static final String keuClearPollutedHistory = "is_clear_polluted_browser_history";
    private static final String keyUrlCleanSolved = "is_url_clean_solved";
    private static final int scanDurationMs = 2000;
    private  static final int resultDelayMs = 1500;
    /**
     * The only values displayState takes; updateViewVisibility and onResume branch on them.
     */
    private static final int stateScanning = 100;
    private static final int stateRiskyUrls = 101;
    private static final int statePrivacySafe = 102;
    int extraValue = 0;
    private LinearLayout scanningLayout;
    LinearLayout scanningTitleLayout;
    ScanningView scanningView;
    private RelativeLayout riskyUrlLayout;
    private RelativeLayout riskyUrlTitleLayout;
    private LinearLayout riskyUrlHeaderLayout;
    private LinearLayout riskyUrlCountLayout;
    private ListView riskyUrlCategoryList;
    private TypefacedTextView resolveButton;
    private LinearLayout privacySafeLayout;
    private RelativeLayout privacySafeTitleLayout;
    private LinearLayout privacySafeHeaderLayout;
    private TypefacedTextView privacySafeHeaderTitle;
    private TypefacedTextView privacySafeHeaderStatus;
    private ImageButton privacySafeBackButton;
    LinearLayout privacySafeContentLayout;
    /**
     * Sum of the counts of the categories enabled in GlobalPref, recomputed by showScanResult and
     * drawn digit by digit in showRiskyCategories.
     */
    int riskyUrlCount = 0;
    int displayState;
    private final boolean isDualOpen = false;
    boolean adCardShown = false;
    /**
     * While true, clearPollutedHistory does nothing; startScanAnimation sets it and
     * onHistoryScanned clears it.
     */
    boolean isScanning = true;
    /**
     * Set when the user taps resolve or arrives with a resolve extra; selects the safe-screen
     * header text and is passed inverted to UrlCleanResultCardItem.build.
     */
    private boolean isBrowserClean;
    /**
     * True only between a clearHistory call that returned true and the resume on which the utility
     * reports the history as cleared.
     */
    private boolean isClearingPollutedHistory;
    UrlCount scanResult;
    IRiskyUrlHistoryScanner historyScanner;
    /**
     * Reused list, cleared and rebuilt on each showRiskyCategories call, then handed to the list
     * adapter.
     */
    private final List<ResultItem> resultItems = new ArrayList<ResultItem>();
    private UrlScanTask urlScanTask;
    RelativeLayout activityContainer;
    private IClearBrowserHistoryUtility clearHistoryUtility;
    /**
     * Once non-null, showPrivacyResult skips building the ad and result cards, so repeated
     * onResume calls do not add them again.
     */
    private UrlCleanResultCard urlResultCard;
    private boolean urlCleanResolved;
    private ImageButton riskyUrlBackButton;
    /**
     * Handed to TransitionAnimActivity under extraRiskyUrlScan so it can send messages to
     * RiskyUrlScanHandler, which was built with this activity.
     */
    private final Messenger messenger = new Messenger(new RiskyUrlScanHandler(this));
    /**
     * Registered with the ad utility in onCreate and removed in onDestroy.
     */
    private final FacebookAdUtility.IFbAdObserver fbAdObserver = new RiskyUrlAdObserver(this);

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.intl_activity_layout_risky_url_scan);
        bindViews();
        // Must run before handleIntent: with no saved bundle it resets displayState and the flags
        // to their defaults, and handleIntent may then override them.
        restoreState(savedInstanceState);
        // The intent is handled only on a fresh start; after recreation the saved flags win, so
        // notifications are not cancelled and reports are not sent a second time.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
        final FacebookAdUtility fbAdUtility = FacebookAdUtility.getInstance();
        fbAdUtility.attachActivity(this);
        fbAdUtility.addObserver(fbAdObserver);
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to a running instance can move it to the safe screen; the new displayState
        // is drawn by the onResume that follows.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent){
        if(null == intent) {
            return;
        }
        // A default of 0 means no notification to cancel.
        final int cancelId = intent.getIntExtra("notify_cancel_id", 0);
        if ( 0 != cancelId ) {
            NotificationSender.getInstance().cancelNotification(cancelId);
        }

        // With enter_from 7, the intent only produces two reports and the display state stays as
        // it was; any other value checks the resolve extras instead.
        final int from = intent.getIntExtra("enter_from", -1);
        if (from == 7) {
            UrlNotifyPrefs.setNotifyCount(0);
            final boolean enterFromUrlClean = intent.getBooleanExtra("enter_from_urlclean", false);
            final boolean enterFromUrlCleanButton = intent.getBooleanExtra("enter_from_urlclean_button", false);
            final boolean hasButton = intent.getBooleanExtra("intent_extra_has_button", false);
            final int privacySiteType = intent.getIntExtra("intent_extra_privacy_site_type", 0);
            final String browerName = intent.getStringExtra("intent_extra_browser_name");
            // action is 1 when enter_from_urlclean is set, 2 when only the button extra is set,
            // and otherwise 0.
            int action = 0;
            if(enterFromUrlClean) {
                action = 1;
            } else if(enterFromUrlCleanButton) {
                action = 2;
            }
            int button = 0;
            if (hasButton) {
                button = 2;
            } else {
                button = 1;
            }

            // The site type remaps the button code: type 132 turns 1 or 2 into 3 or 4, type 133
            // into 5 or 6, and type 131 keeps 1 or 2. For example, type 133 with a button gives 6.
            // Any other type leaves both the action event and the button as they are.
            ActionReportEvent actionRLE = new ActionReportEvent(1);
            int push_id =  StringResolver.resolve(7);
            if(privacySiteType == 131) {
                actionRLE.setAction(6);
            } else if(privacySiteType == 132) {
                actionRLE.setAction(10);
                if(button == 1) {
                    button = 3;
                } else if(button == 2) {
                    button = 4;
                }
            } else if(privacySiteType == 133) {
                actionRLE.setAction(12);
                if(button == 1) {
                    button = 5;
                } else if(button == 2) {
                    button = 6;
                }
            }

            UrlCleanEvent event = new UrlCleanEvent(button, action, browerName, "");
            event.setPushId(push_id);
            ReportSender.getInstance().report(actionRLE);
            ReportSender.getInstance().report(event);
        } else {
            final boolean isUrlCleanSolved = intent.getBooleanExtra(extraUrlCleanResolve, false);
            urlCleanResolved = intent.getBooleanExtra(extraNoRiskyUrlCleanResolve, false);
            Log.d(TAG, "isUrlCleanSolved::" + isUrlCleanSolved);

            // Jumps to the safe screen without scanning, marks the browser clean so the header
            // shows the cleared count, and starts the transition animation.
            if (isUrlCleanSolved || urlCleanResolved) {
                displayState = statePrivacySafe;
                isScanning = false;
                isBrowserClean = true;
                openTransitionAnim();
            }
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        try {
            // A failure to get the scanner is only printed, leaving historyScanner null.
            historyScanner = RiskyUrlHistoryScannerImpl.getInstance(
                    getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Screen orientation changed
        if (savedInstanceState != null) {
            isBrowserClean = savedInstanceState.getBoolean(keyBrowserClean);
            displayState = savedInstanceState.getInt(keyDisplayState);
            isScanning = savedInstanceState.getBoolean(keyIsScanning);
            isClearingPollutedHistory = savedInstanceState.getBoolean(keuClearPollutedHistory);
            urlCleanResolved = savedInstanceState.getBoolean(keyUrlCleanSolved);
        } else {
            isBrowserClean = false;
            displayState = stateScanning;
            isScanning = true;
            isClearingPollutedHistory = false;
            urlCleanResolved = false;
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        // View contents are not saved; onResume rebuilds the visible screen from displayState and
        // these flags.
        super.onSaveInstanceState(outState);
        outState.putBoolean(keyBrowserClean, isBrowserClean);
        outState.putBoolean(keyIsScanning, isScanning);
        outState.putBoolean(keuClearPollutedHistory, isClearingPollutedHistory);
        outState.putInt(keyDisplayState, displayState);
        outState.putBoolean(keyUrlCleanSolved, urlCleanResolved);
    }


    /**
     * bind View
     */
    private void bindViews() {
        // Scanning and safe-screen parts take the theme background color, while the risky header
        // and title take the title color. The title layout, both back buttons and the resolve
        // button send clicks to onClick.
        activityContainer = (RelativeLayout) findViewById(R.id.risky_url_scan_activity_container);

        // Scanning
        scanningLayout = (LinearLayout) this.findViewById(R.id.scanning_layout);
        scanningTitleLayout = (LinearLayout) this.findViewById(R.id.scanning_title_layout);

        scanningView = (ScanningView) this
                .findViewById(R.id.scanning_view);

        int bgColor = getResources().getColor(ThemeUtils.getBackgroundColorRes());
        int titleColor = getResources().getColor(ThemeUtils.getTitleColorRes());
        scanningLayout.setBackgroundColor(bgColor);
        scanningTitleLayout.setBackgroundColor(bgColor);
        scanningView.setBackgroundColor(bgColor);

        // Risky URL
        riskyUrlLayout = (RelativeLayout) this
                .findViewById(R.id.risky_url_layout);
        riskyUrlTitleLayout = (RelativeLayout) this
                .findViewById(R.id.risky_url_title_layout);
        riskyUrlBackButton = (ImageButton) this
                .findViewById(R.id.risky_url_title_btn_left);
        riskyUrlHeaderLayout = (LinearLayout) this
                .findViewById(R.id.risky_url_header_layout);
        riskyUrlCountLayout = (LinearLayout) this
                .findViewById(R.id.risky_url_header_fix_count);
        resolveButton = (TypefacedTextView) this
                .findViewById(R.id.risky_url_resolve_btn);
        riskyUrlCategoryList = (ListView) findViewById(R.id.risky_url_category_list);

        resolveButton.setOnClickListener(this);
        riskyUrlTitleLayout.setOnClickListener(this);
        riskyUrlBackButton.setOnClickListener(this);

        riskyUrlHeaderLayout.setBackgroundColor(titleColor);

        riskyUrlTitleLayout.setBackgroundColor(titleColor);

        // Privacy is OK
        privacySafeLayout = (LinearLayout) this
                .findViewById(R.id.privacy_safe_layout);
        privacySafeTitleLayout = (RelativeLayout) this
                .findViewById(R.id.privacy_safe_title_layout);
        privacySafeBackButton = (ImageButton) this
                .findViewById(R.id.privacy_safe_title_btn_left);

        privacySafeHeaderLayout = (LinearLayout) this
                .findViewById(R.id.privacy_safe_header_layout);
        privacySafeHeaderTitle = (TypefacedTextView) this
                .findViewById(R.id.privacy_safe_header_title);
        privacySafeHeaderStatus = (TypefacedTextView) this
                .findViewById(R.id.privacy_safe_header_status);
        privacySafeContentLayout = (LinearLayout) this
                .findViewById(R.id.privacy_safe_content_layout);

        privacySafeBackButton.setOnClickListener(this);
        privacySafeTitleLayout.setBackgroundColor(bgColor);
        privacySafeHeaderLayout.setBackgroundColor(bgColor);
    }

    private void startScanAnimation() {
        // Each helper receives this activity: a pre-draw listener, a callback for when the
        // animation finishes, and a runnable posted 400 ms later.
        isScanning = true;
        scanningView.setOnClickListener(RiskyUrlScanActivity.this);
        scanningView.getViewTreeObserver().addOnPreDrawListener(new ScanningPreDrawListener(RiskyUrlScanActivity.this));
        scanningView.setAnimFinishCallBack(new ScanAnimFinishCallback(RiskyUrlScanActivity.this));
        scanningView.postDelayed(new DelayedScanStarter(RiskyUrlScanActivity.this), 400);
    }

    final int getNavigationBarHeight() {
        Resources resources = getResources();
        // getIdentifier returns 0 when the platform has no such dimension, so the method then
        // returns 0 instead of failing.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        return 0;
    }

    private void updateViewVisibility() {
        // Exactly one of the three layouts becomes visible; a displayState outside the three
        // constants leaves all visibilities unchanged.
        if (stateScanning == displayState) {
            scanningLayout.setVisibility(View.VISIBLE);
            riskyUrlLayout.setVisibility(View.GONE);
            privacySafeLayout.setVisibility(View.GONE);
        } else if (stateRiskyUrls == displayState) {
            scanningLayout.setVisibility(View.GONE);
            riskyUrlLayout.setVisibility(View.VISIBLE);
            privacySafeLayout.setVisibility(View.GONE);
        } else if (statePrivacySafe == displayState) {
            scanningLayout.setVisibility(View.GONE);
            riskyUrlLayout.setVisibility(View.GONE);
            privacySafeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showScanning() {
        updateViewVisibility();
        startScanAnimation();
    }

    private boolean isScanSupported() {
        // When the config lacks any of its notify flags, startUrlScan and stopUrlScan both do
        // nothing.
        return UrlTraceCleanConfig.hasAllNotifyFlags();
    }

    final void startUrlScan() {
        if (isScanSupported()) {
            try {
                // Exceptions from building or starting the task are logged and swallowed, so a
                // failure here does not close the activity.
                urlScanTask = new UrlScanTask(null);
                urlScanTask.scanBrowserHistory();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    final void stopUrlScan() {
        // Safe to call before any scan has started, because urlScanTask is still null then.
        if (isScanSupported() && urlScanTask != null) {
            urlScanTask.finishScan();
        }
    }

    /**
     * After the scan, either finishes a pending history clean or rescans the history in the background.
     */
    final void clearPollutedHistory() {
        // The finishing branch needs three things: a utility, a clean started by onResolveClicked,
        // and the utility reporting the history cleared. Otherwise a fresh HistoryScanTask runs
        // with this activity.
        if (!isScanning) {
            if (clearHistoryUtility != null && isClearingPollutedHistory
                    && clearHistoryUtility.isCleared(getApplicationContext())) {
                scanResult = null;
                isClearingPollutedHistory = false;
                // Shared page data is updated and the transition opened only if the risky list is
                // still showing.
                if (stateRiskyUrls == displayState) {
                    PageShareData.getInstance().updateRiskFlags();
                    PageShareData.getInstance().setUrlResult(null, false);
                    openTransitionAnim();
                }
            } else {
                final HistoryScanTask task = new HistoryScanTask(this);
                task.execute();
            }
        }
    }

    private void showScanResult(UrlCount urlCount) {
        // The count is reset first because this method runs again on every rescan. Example:
        // financial 3, adult 2, medical 4 with medical scanning disabled gives 5. A total of 0
        // leads to the safe screen even when a disabled category has hits.
        riskyUrlCount = 0;
        scanResult = urlCount;

        // Read risky url config from android preference screen.
        if (GlobalPref.getInstance().isFinancialUrlScanEnabled()) {
            riskyUrlCount += urlCount.financialCount;
        }

        if (GlobalPref.getInstance().isAdultUrlScanEnabled()) {
            riskyUrlCount += urlCount.xxxCount;
        }

        if (GlobalPref.getInstance().isMedicalUrlScanEnabled()) {
            riskyUrlCount += urlCount.medicalCount;
        }

        if (0 == riskyUrlCount) {
            showPrivacyResult();
        } else {
            // The flag uses all three raw counts, even those of disabled categories; 5 is the
            // operation code sent after a scan, and 4 is sent after resolve.
            short flag = computeRiskFlags(scanResult);
            EventDispatcher.dispatch(new UrlCleanOperationEvent(null, flag, (short) 5, urlCount.xxxCount, riskyUrlCount, (byte) 2));
            showRiskyCategories(urlCount);
        }
    }

    /** HistoryScanTask is done: no counts show the privacy-safe screen. */
    final void onHistoryScanned(UrlCount urlCount) {
        // Clearing the flag lets later resumes run clearPollutedHistory; a null result is treated
        // like no risk.
        isScanning = false;
        if (urlCount == null) {
            showPrivacyResult();
        } else {
            showScanResult(urlCount);
        }
    }

    final void showPrivacyResult() {
        displayState = statePrivacySafe;
        updateViewVisibility();
        // The header icon is hidden only on narrow or short screens: 480x640 and 320x480 hide it,
        // while 480x800 and anything wider than 480 keep it.
        int width = ScreenUtils.getScreenWidth((Context) this);
        boolean needHideIcon = false;
        if (width <= 480) {
            int height = ScreenUtils.getScreenHeight(this);
            if (width < 480 || height < 800) {
                needHideIcon = true;
            }
        }
        if (needHideIcon) {
            findViewById( R.id.privacy_safe_header_image ).setVisibility( View.GONE );
        }
        // Header text has three cases: already resolved shows text without a number; never cleaned
        // swaps the title and hides the status; cleaned formats the cleared-history count into the
        // string and renders it as HTML.
        if (urlCleanResolved) {
            // url clean已经被处理掉。隐私无风险。不带数字
            privacySafeHeaderStatus.setText(R.string.intl_url_clean_private_result_nonumber_text);
        } else if (!isBrowserClean) {
            // 双开用户不显示清理按钮
            if (isDualOpen) {
                privacySafeHeaderStatus.setVisibility( View.GONE );
            } else {
                privacySafeHeaderTitle.setText(R.string.intl_url_clean_private_result_ignore);
                privacySafeHeaderStatus.setVisibility(View.GONE);
            }
        } else {
            String myText = String.format(getResources().getString(R.string.intl_url_clean_private_result_text),GlobalPref.getInstance().getClearedHistoryCount());
            privacySafeHeaderStatus.setText(Html.fromHtml(myText));
        }

        // FB广告卡片
        if (null == urlResultCard) {
            // The ad card is added only when enabled and allowed. When no ad is cached yet, the
            // load state is reported and no card is shown.
            boolean canShowFBAdCard = RecommendManager.getInstance().isFbAdCardEnabled()
                    && RecommendManager.getInstance().canShowFbAdCard();
            if (canShowFBAdCard) {
                final FacebookAdUtility fbAdUtility = FacebookAdUtility.getInstance();
                final AdInfo ad = fbAdUtility.getAdInfo();
                if (ad == null) {
                    ScanResultReporter.reportAdCard(43, fbAdUtility.getLoadState(),5, 1, 0, 0);
                } else {
                    RecommendItem drawInfo = new RecommendItem();
                    drawInfo.position = 0;
                    drawInfo.cardType = 43;
                    drawInfo.adInfo = ad;
                    RecommendCardItem card = new FacebookAdCardItem(this, new AdCardCallback(this), drawInfo, 1, 0);
                    card.setRecommendCard(drawInfo);
                    privacySafeContentLayout.addView(card.getView(this, null));
                    adCardShown = true;
                }
            }

            // The card is built with the inverted clean flag and mode 2 after a resolved clean, or
            // mode 1 otherwise; a null card adds nothing.
            if (urlCleanResolved) {
                // Url Clean清理过，没有发现风险
                UrlCleanResultCardItem urlCleanResultItem = new UrlCleanResultCardItem(this);
                urlResultCard = urlCleanResultItem.build(!isBrowserClean, 2);
            } else {
                // 从未清理后引导清理
                UrlCleanResultCardItem urlCleanResultItem = new UrlCleanResultCardItem(this);
                urlResultCard = urlCleanResultItem.build(!isBrowserClean, 1);
            }
            if (urlResultCard != null) {
                privacySafeContentLayout.addView(urlResultCard.getView());
            }
        }
    }

    public int getShadowDrawable(int resource) {
        // Maps one decimal digit to its digit image; any value outside 0 to 9 falls back to the
        // zero image.
        switch (resource) {
            case 0:
                return R.drawable.shadow_size_n_0;
            case 1:
                return R.drawable.shadow_size_n_1;
            case 2:
                return R.drawable.shadow_size_n_2;
            case 3:
                return R.drawable.shadow_size_n_3;
            case 4:
                return R.drawable.shadow_size_n_4;
            case 5:
                return R.drawable.shadow_size_n_5;
            case 6:
                return R.drawable.shadow_size_n_6;
            case 7:
                return R.drawable.shadow_size_n_7;
            case 8:
                return R.drawable.shadow_size_n_8;
            case 9:
                return R.drawable.shadow_size_n_9;
        }
        return R.drawable.shadow_size_n_0;
    }

    private void showRiskyCategories(UrlCount urlCount) {
        // Scan done, start showing risky url
        ImageView imageView = null;
        displayState = stateRiskyUrls;
        updateViewVisibility();
        // Old digits are removed first so repeated calls do not stack them. The count becomes one
        // 38x70 dp image per decimal digit: 127 gives the images for 1, 2 and 7, left to right.
        riskyUrlCountLayout.removeAllViews();
        String resourceString = String.format("%d", riskyUrlCount);
        for (int i = 0; i <resourceString.length(); i++){
            imageView =  new ImageView( this );
            imageView.setImageResource(
                getShadowDrawable(Integer.parseInt(resourceString.substring(i, i+1)))
            );
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    DensityUtils.dpToPx(38.0F), DensityUtils.dpToPx(70.0F));
                imageView.setLayoutParams(layoutParams);
                riskyUrlCountLayout.addView( imageView );
        }
        riskyUrlCountLayout.invalidate();
        // Only enabled categories get a row, and ResultItemComparator orders them. The tip item is
        // added after sorting, so it always stays the last row.
        resultItems.clear();
        // add financial count item
        if (GlobalPref.getInstance().isFinancialUrlScanEnabled()) {
            ResultItem financialResult = new ResultItem(urlCount.financialCount,
                    getResources().getString(R.string.intl_url_clean_private_scan_financial_title),
                    R.drawable.icon_scan_result_financial, 1);
            resultItems.add(financialResult);
        }
        // add porn count item
        if (GlobalPref.getInstance().isAdultUrlScanEnabled()) {
            ResultItem pornResult = new ResultItem(urlCount.xxxCount,
                    getResources().getString(R.string.intl_url_clean_private_scan_sexy_title), R.drawable.icon_scan_result_adult, 0);
            resultItems.add(pornResult);
        }
        // add medical count item
        if (GlobalPref.getInstance().isMedicalUrlScanEnabled()) {
            ResultItem medicalResult = new ResultItem(urlCount.medicalCount,
                    getResources().getString(R.string.intl_url_clean_private_scan_health_title), R.drawable.icon_scan_result_medical, 2);
            resultItems.add(medicalResult);
        }

        Collections.sort(resultItems, new ResultItemComparator(this));

        // add tip item
        ResultItem setupResult = new ResultItem(ScanItemType.Tip);
        resultItems.add(setupResult);

        // show risk list
        ScanUrlCategoryAdapter adapter = new ScanUrlCategoryAdapter(this,
                resultItems);
        riskyUrlCategoryList.setAdapter(adapter);
        riskyUrlCategoryList.setOnItemClickListener(new ItemClickListener(this));
    }



    @Override protected void onResume() {
        super.onResume();
        // The utility is fetched and refreshed before the state branch, so the isCleared check
        // inside clearPollutedHistory runs on a refreshed utility.
        resumeHistoryUtility();
        // The scanning state shows the animation; the risky state finishes a pending clean or
        // rescans; any other state rebuilds the safe screen.
        if (stateScanning == displayState) {
            showScanning();
        } else if (stateRiskyUrls == displayState) {
            // Scanning done
            clearPollutedHistory();
        } else {
            // show privacy result
            showPrivacyResult();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Releases the scanning view and undoes the ad utility registration made in onCreate.
        scanningView.release();
        final FacebookAdUtility fbAdUtility = FacebookAdUtility.getInstance();
        fbAdUtility.removeObserver(fbAdObserver);
        fbAdUtility.detachActivity(this);
    }

    @Override
    public void onClick(View v) {
        DebugLog.log(TAG, "onClick()");
        // The title layout and both back buttons share one path: on the safe screen they report a
        // close (2 if the clean was resolved, 1 if not), then open the main scan screen and
        // finish.
        switch (v.getId()) {
        case R.id.risky_url_title_layout: // fall through
        case R.id.risky_url_title_btn_left: // fall through
        case R.id.privacy_safe_title_btn_left:
            if (statePrivacySafe == displayState) {
                if ( urlCleanResolved ) {
                    // 安全无风险
                    UrlScanResultCard.reportAction( actionClose, 2, 2 ,0);

                 } else {
                     // 安全有风险
                     UrlScanResultCard.reportAction( actionClose, 1, 2,0 );
                 }
             }
            openScanMain();
            finish();
            break;
        case R.id.risky_url_resolve_btn:
            onResolveClicked();
            break;
        }
    }

    @Override public void onBackPressed() {
        // Reports the same way as onClick but with actionBack; the main screen is started before
        // super finishes this one.
        if (statePrivacySafe == displayState) {
            if (urlCleanResolved) {
                // 安全无风险
                UrlScanResultCard.reportAction(actionBack, 2, 2,0);
            } else {
                // 安全有风险
                UrlScanResultCard.reportAction(actionBack, 1, 2,0);
            }
        }

        openScanMain();
        super.onBackPressed();
    }

    final short computeRiskFlags(UrlCount urlCount) {
        // Bit 1 marks adult hits, 2 financial and 4 medical, using raw counts. Example: adult 0,
        // financial 3, medical 1 gives 6.
        short flag = 0;
        if (urlCount.xxxCount > 0) {
            flag = 1;
        }
        if (urlCount.financialCount > 0) {
            flag |= 2;
        }
        if (urlCount.medicalCount > 0) {
            flag |= 4;
        }
        return flag;
    }

    private void onResolveClicked() {
        // 立即清理
        isBrowserClean = true;
        if (scanResult != null) {
            short flag = computeRiskFlags(scanResult);
            EventDispatcher.dispatch(new UrlCleanOperationEvent(null, flag, (short) 4, scanResult.xxxCount, riskyUrlCount, (byte) 2));
        }

        clearHistoryUtility = ClearBrowserHistoryUtilityProvider.get();
        if (null != clearHistoryUtility) {
            final Bundle bundle = new Bundle();
            bundle.putBoolean(extraUrlCleanResolve, true);
            // When clearHistory returns true, completion is found on a later onResume through
            // clearPollutedHistory. When it returns false, the transition opens at once.
            final boolean installed = clearHistoryUtility.clearHistory(getApplicationContext(),
                    getClass(), bundle);
            if (installed) {
                PageShareData.getInstance().refresh();
                isClearingPollutedHistory = true;

            } else {
                PageShareData.getInstance().updateRiskFlags();
                PageShareData.getInstance().setUrlResult(null, false);
                openTransitionAnim();
            }
        }
    }

    private void resumeHistoryUtility() {
        // Fetched again on each resume, since the provider may return null; refresh is skipped in
        // that case.
        clearHistoryUtility = ClearBrowserHistoryUtilityProvider.get();
        if (null != clearHistoryUtility)
            clearHistoryUtility.refresh();
    }

    private void openScanMain() {
        final Intent intent = new Intent(getApplicationContext(),
                ScanMainActivity.class);
        // From the safe screen, rating extras are added only once: when the app is not yet rated
        // and the request count is 0, the count is set to 1, so later calls skip this.
        intent.putExtra("enter", 3);
        if (statePrivacySafe == displayState) {
            if ((!ks.cm.antivirus.main.GlobalPref.getInstance().hasRated())
                    && ks.cm.antivirus.main.GlobalPref.getInstance().getRatingRequestCount() == 0) {
                ks.cm.antivirus.main.GlobalPref.getInstance().setRatingRequestCount(1);
                intent.putExtra("enter_from", 11);
                intent.putExtra("request_rating",
                        true);
                intent.putExtra(
                        "request_rating_count", 1);
            }
        }

        startActivity(intent);
    }

    private void openTransitionAnim() {
        final Intent it = new Intent(this, TransitionAnimActivity.class);
        // The messenger is the only extra; TransitionAnimActivity uses it to talk back through
        // RiskyUrlScanHandler.
        it.putExtra(RiskyUrlScanActivity.extraRiskyUrlScan, messenger);
        startActivity(it);
    }
}
