package ks.cm.antivirus.scan;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.api.ActionRouterActivity;
import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.ui.GoogleRatingTipToast;
import ks.cm.antivirus.common.ui.TypefacedTextView;
import ks.cm.antivirus.main.AboutSoftwareActivity;
import ks.cm.antivirus.main.AppSession;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.SettingMainActivity;
import ks.cm.antivirus.main.ShowDialog;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.neweng.service.IBindHelper;
import ks.cm.antivirus.neweng.service.IScanEngine;
import ks.cm.antivirus.neweng.service.ScanEngineConnection;
import ks.cm.antivirus.pushnotification.PushDialogPrefs;
import ks.cm.antivirus.pushnotification.PushMessageNotification;
import ks.cm.antivirus.pushnotification.PushNotificationDialog;
import ks.cm.antivirus.remotedata.IVirusDataVersion;
import ks.cm.antivirus.remotedata.RemoteDataCaller;
import ks.cm.antivirus.scan.result.ScanPageResultRisky;
import ks.cm.antivirus.scan.result.ScanPageResultSafe;
import ks.cm.antivirus.scan.ui.interfaces.IPageContainer;
import ks.cm.antivirus.view.ScanScreenView;

/**
 * The main screen. It holds four pages in one window (0 the start page, 1 the scan, 2 the risky
 * result and 3 the safe result), the title bar, the main menu, and the binding to the scan
 * engine that the pages share.
 */
public class ScanMainActivity extends KsBaseActivity implements View.OnClickListener, IPageContainer,
        AppSession.SessionListener {

    public static final String TAG = ScanMainActivity.class.getSimpleName();

    public static final int PAGE_PRE = 0;
    public static final int PAGE_SCANNING = 1;
    public static final int PAGE_RESULT_RISKY = 2;
    public static final int PAGE_RESULT_SAFE = 3;

    /** Called when the red dot of a menu entry has been seen and should be hidden. */
    public interface HidePointListener {
        void onHidePoint();
    }

    /** One red dot of the main menu: whether it shows, and where it is drawn. */
    public interface MenuPointChecker {
        boolean isEnabled();

        void setChecked(boolean isEnable);

        int getPointId();

        String getPointKey();
    }

    /** The views of the result header shared by the result pages. */
    static final class PageHolder {
        TextView statusText;
    }

    /**
     * Paints the two colours of the gradient (ScanMainHandler message 0) on the screen background.
     */
    final class BackgroundColorUpdater {
        void update(int topColor, int bottomColor) {
            View root = findViewById(R.id.layout_parent);
            if (root == null) {
                return;
            }
            GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] { topColor, bottomColor });
            root.setBackgroundDrawable(background);
        }
    }

    /**
     * Remembers which scan results were already reported in this window, so a result that the
     * engine sends again is reported once.
     */
    static final class ReportedResults {
        private final HashSet<String> reported = new HashSet<String>();

        private static String keyOf(IApkResult result) {
            String key = result.getPath();
            return TextUtils.isEmpty(key) ? result.getPackageName() : key;
        }

        synchronized boolean shouldReport(IApkResult result) {
            String key = keyOf(result);
            return key != null && !reported.contains(key);
        }

        synchronized void markReported(IApkResult result) {
            String key = keyOf(result);
            if (key != null) {
                reported.add(key);
            }
        }
    }

    // engine
    final Object syncLock = new Object();
    IScanEngine scanEngine;
    final IBinder.DeathRecipient engineDeathRecipient = new ScanServiceDeathRecipient(this);
    private final IBindHelper.IReadyCallBack engineReadyCallback = new ScanServiceConnectionCallback(this);
    private ScanEngineConnection engineConnection;
    /** Set once the first bind has completed, so later binds take the rebind path. */
    boolean hasLanguageChanged = false;
    /** Bind retries after the engine came back null. */
    int smsCheckCount = 0;
    private final IScanDataChangedObserver scanDataObserver = new ScanDataObserver(this);
    final IVirusDataVersion virusDataVersion = new VirusDataVersionObserver(this);
    private final RemoteDataCaller.DefendServiceNotify defendCallback = new DefendServiceCallback(this);
    final ReportedResults reportedResults = new ReportedResults();

    // pages
    public PageShareData pageShareData;
    ScanPagePre scanPagePre;
    ScanPage scanPage;
    public ScanPageResultRisky scanPageResultRisky;
    public ScanPageResultSafe scanPageResultSafe;
    private BaseScanPage[] pages;
    private int currentPageIndex = -1;
    private int previousPageIndex = -1;
    final PageHolder pageHolder = new PageHolder();

    // title bar
    final Handler uiHandler = new ScanMainHandler(this);
    final BackgroundColorUpdater notificationUpdater = new BackgroundColorUpdater();
    private TitleBarController titleBar;
    int bannerCount;
    TextView bannerText;
    ImageView menuRedIcon;
    ImageView updateRedIcon;
    ImageView menuPointIcon;
    ImageView pushHintView;
    RelativeLayout titleButtonLayout;
    RelativeLayout appLockLayout;
    ImageButton titleRightButton;
    ScanScreenView scanScreenView;
    int titleHeight;

    // menu
    PopupWindow menuPopup;
    View appLockMenuPoint;
    View findMyFamilyMenuPoint;
    /** Set on resume so the next pre-draw of the menu stretches its items to one width. */
    boolean resumed = false;
    private final List<MenuPointChecker> menuPointCheckers = new ArrayList<MenuPointChecker>();

    // rating
    GoogleRatingTipToast ratingTipToast;
    ImageSwitcher rateStarImage;
    final int[] rateStarIcons = new int[] { R.drawable.intl_dialog_rate_star_empty,
            R.drawable.intl_dialog_rate_star_fill, R.drawable.intl_dialog_rate_star_empty,
            R.drawable.intl_dialog_rate_star_fill };
    /** do_rate of the rating report: -1 no choice, 0 declined, 1 rated. */
    int rateStars = -1;
    boolean rateCancelled = false;
    private boolean ratingShowing = false;

    // state
    /** Where the window was opened from ("enter_from" extra); 0 is the launcher. */
    public int enterFrom = 0;
    boolean fromHotNews = false;
    public boolean fromPageRestore = false;
    private boolean antiTheftFlag = false;
    private boolean feedbackEnabled = true;
    private boolean scanPaused = false;
    private long sessionStartTime = 0;
    private long sessionEndTime = 0;

    private final CpuErrorReceiver cpuErrorReceiver = new CpuErrorReceiver(this);
    private final PushActionReceiver pushActionReceiver = new PushActionReceiver(this);
    private final AppLockPromptReceiver appLockPromptReceiver = new AppLockPromptReceiver(this);
    private boolean receiversRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intl_activity_layout_main_root);
        titleHeight = getResources().getDimensionPixelSize(R.dimen.intl_main_title_height);
        pageShareData = PageShareData.getInstance();
        pageShareData.setListener(new PageShareData$PageDataNotity() {
            @Override
            public void onDataChanged() {
                // The title follows the level; the current page shows the new data.
                titleBar.refreshStatus();
                BaseScanPage page = getCurrentPage();
                if (page != null) {
                    page.refresh();
                }
            }
        });

        titleBar = new TitleBarController(this);
        titleBar.initTitleBar();
        pageHolder.statusText = getResultTitle();

        menuPointCheckers.add(new FindMyFamilyMenuPointChecker(this));
        menuPointCheckers.add(new AppLockMenuPointChecker(this));

        scanPagePre = new ScanPagePre(this, this);
        scanPage = new ScanPage(this, this);
        scanPageResultRisky = new ScanPageResultRisky(this, this);
        scanPageResultSafe = new ScanPageResultSafe(this, this);
        pages = new BaseScanPage[] { scanPagePre, scanPage, scanPageResultRisky, scanPageResultSafe };
        if (savedInstanceState != null) {
            fromPageRestore = true;
            for (BaseScanPage page : pages) {
                page.restoreState(savedInstanceState);
            }
        }

        registerReceivers();
        new StartupTask(this).execute((Void) null);
        new FindFriendsSyncThread(this).start();

        switchToPage(PAGE_PRE);
        uiHandler.post(new HandleIntentRunnable(this));
    }

    private void registerReceivers() {
        registerReceiver(cpuErrorReceiver, new IntentFilter("ks.cm.security.report.result.virus"));
        IntentFilter pushFilter = new IntentFilter("ks.cm.antivirus.push");
        pushFilter.addAction("ks.cm.antivirus.push.cancel");
        registerReceiver(pushActionReceiver, pushFilter);
        registerReceiver(appLockPromptReceiver, new IntentFilter("ks.cm.antivirus.applock.prompt"));
        receiversRegistered = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        BaseScanPage page = getCurrentPage();
        if (page != null) {
            page.onNewIntent(intent);
        }
        handleIntent(intent);
    }

    /**
     * The pages name their hooks after what they do, not after the activity callback: onPause
     * resumes their animations, onPageShown pauses them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        BaseScanPage page = getCurrentPage();
        if (page != null) {
            page.onPause();
            page.refresh();
        }
        refreshMenuIcon();
        refreshUpdateEntry();
        refreshAppLockEntry();
        refreshPushHint();
        titleBar.refreshStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseScanPage page = getCurrentPage();
        if (page != null) {
            page.onPageShown();
        }
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        BaseScanPage page = getCurrentPage();
        if (hasFocus && page != null) {
            page.onWindowFocus();
        }
    }

    /** The back key goes to the current page (its onResume), which decides where to go. */
    @Override
    public void onBackPressed() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
            return;
        }
        BaseScanPage page = getCurrentPage();
        if (page != null) {
            page.onResume();
        } else {
            exitApp();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseScanPage page = getCurrentPage();
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pages != null) {
            for (BaseScanPage page : pages) {
                page.saveState(outState);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Only the rating messages go; message 2 (exit) must survive finish().
        cancelPendingRateMessages();
        uiHandler.removeMessages(0);
        if (receiversRegistered) {
            unregisterReceiver(cpuErrorReceiver);
            unregisterReceiver(pushActionReceiver);
            unregisterReceiver(appLockPromptReceiver);
            receiversRegistered = false;
        }
        if (pages != null) {
            BaseScanPage page = getCurrentPage();
            if (page != null) {
                page.onStop();
            }
            for (BaseScanPage p : pages) {
                p.onDestroy();
            }
        }
        RemoteDataCaller.getInstance().unbindDefendService(defendCallback);
        AppSession.getInstance().removeListener(this);
        unbindScanEngine();
        super.onDestroy();
    }

    // ---------------------------------------------------------------- pages

    private BaseScanPage getCurrentPage() {
        if (pages == null || currentPageIndex < 0 || currentPageIndex >= pages.length) {
            return null;
        }
        return pages[currentPageIndex];
    }

    /** Stops the current page and starts page index (PAGE_PRE to PAGE_RESULT_SAFE). */
    final void switchToPage(int index) {
        if (pages == null || index < 0 || index >= pages.length || index == currentPageIndex) {
            return;
        }
        BaseScanPage old = getCurrentPage();
        previousPageIndex = currentPageIndex;
        currentPageIndex = index;
        if (old != null) {
            old.onStop();
        }
        pages[index].onStart();
        if (scanEngine != null && index == PAGE_SCANNING) {
            pages[index].onPageHidden();
        }
        titleBar.refreshStatus();
    }

    @Override
    public void setPageState(int newState) {
        switchToPage(newState);
    }

    @Override
    public void switchPage(int index) {
        switchToPage(index);
    }

    @Override
    public void showPage(int index) {
        switchToPage(index);
    }

    /** After a scan: the risky result when anything was found, the safe result otherwise. */
    final void showCurrentScanPage() {
        pageShareData.updateStatus();
        if (pageShareData.getIssueCount() > 0) {
            switchToPage(PAGE_RESULT_RISKY);
        } else {
            switchToPage(PAGE_RESULT_SAFE);
        }
    }

    /** Back to the start page once a result page has been left. */
    public final void resetPageState() {
        if (currentPageIndex == PAGE_RESULT_SAFE || currentPageIndex == PAGE_RESULT_RISKY) {
            enterFrom = 0;
        }
        fromPageRestore = false;
    }

    public final int getPreviousPageIndex() {
        return previousPageIndex;
    }

    public final int getVirusCount() {
        return pageShareData == null ? 0 : pageShareData.getIssueCount();
    }

    // ---------------------------------------------------------------- intent

    final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        enterFrom = intent.getIntExtra("enter_from", 0);
        if (intent.getBooleanExtra("enter_from_hot_news", false)) {
            fromHotNews = true;
        }
        if (intent.getBooleanExtra("showFeedbackDialog", false)) {
            intent.removeExtra("showFeedbackDialog");
            showAntiTheftFeedbackDialog();
        }
        if (intent.getBooleanExtra("request_rating", false)) {
            intent.removeExtra("request_rating");
            showRatingGuide(intent.getIntExtra("request_rating_count", 1));
        }
        // A push message opens the main screen with its dialog's content in "bundle".
        if (PushMessageNotification.PUSH_ACTION.equals(intent.getAction())) {
            intent.setAction(null);
            new PushNotificationDialog(this, new PushDialogListener(this), intent).show();
        }
        // "enter" 2 opens the last result, 3 comes back from the URL scan.
        int enter = intent.getIntExtra("enter", 0);
        intent.removeExtra("enter");
        if (enter == 2 && GlobalPref.getInstance().getLastScanTime() != 0) {
            showCurrentScanPage();
        } else if (enter == 3 && currentPageIndex != PAGE_SCANNING) {
            switchToPage(PAGE_PRE);
            if (scanPagePre != null) {
                scanPagePre.refreshState();
            }
        }
    }

    /** A suggestion card asked for an action: open the store page of target. */
    public final void handleAction(String target, int code) {
        showAppInGooglePlay2(target, code);
        sendUserActionInScanMainMsg(code, 0);
    }

    // ---------------------------------------------------------------- engine

    public final IScanEngine getScanEngine() {
        synchronized (syncLock) {
            return scanEngine;
        }
    }

    public final IScanEngine getApkScanService() {
        return getScanEngine();
    }

    final synchronized void bindScanEngine() {
        if (engineConnection == null) {
            engineConnection = new ScanEngineConnection(TAG);
        }
        engineConnection.bind(getApplicationContext(), engineReadyCallback);
    }

    final synchronized void unbindScanEngine() {
        if (engineConnection != null) {
            engineConnection.unbind();
            engineConnection = null;
        }
    }

    /** The engine answered: drop the pending bind and unbind requests (messages 10 and 11). */
    final void sendEngineRequest() {
        uiHandler.removeMessages(10);
        uiHandler.removeMessages(11);
    }

    final void registerScanDataObserver() {
        IScanEngine engine = getScanEngine();
        if (engine == null) {
            return;
        }
        try {
            engine.registerDataObserver(getPackageName(), scanDataObserver);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    final void registerRemoteDataCallback() {
        RemoteDataCaller.getInstance().bindDefendService(defendCallback);
    }

    final void writeDebugLog(String msg) {
        DebugLog.log(TAG, msg);
    }

    /** "app_close" closes the window, "app_retry" binds the engine again. */
    final void closeByCpuError(boolean close) {
        if (close) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.intl_dialog_noneed_update_layout, null);
            ShowDialog dialog = new ShowDialog(this, R.style.dialog, contentView);
            // Closing the dialog finishes the window and then ends the process (message 2).
            dialog.setOnDismissListener(new ScanMainDismissListener(this));
            View ok = contentView.findViewById(R.id.dialog_btn_ok);
            if (ok != null) {
                ok.setOnClickListener(new ShowDialogCloseListener(this, dialog));
            }
            dialog.show();
        } else {
            unbindScanEngine();
            bindScanEngine();
        }
    }

    // ---------------------------------------------------------------- startup work (StartupTask)

    final void checkRedDotFromServer() {
        uiHandler.post(new ScanMainUpdateRunnable(this));
    }

    final void loadLanguageConfig() {
        String language = getResources().getConfiguration().locale.getLanguage();
        DebugLog.log(TAG, "language: " + language);
    }

    /** Sends the main page statistics for how the window was opened. */
    final void flushStatistics() {
        new ScanStatsReportThread(this, enterFrom).start();
    }

    final void reportWidgetClick() {
        Intent intent = getIntent();
        if (intent != null && intent.getIntExtra("enter_from", 0) == 10) {
            new ScanStatsReportThread(this, 10).start();
        }
    }

    final void sendUserActionInScanMainMsg(int action, int arg) {
        new ScanStatsReportThread(this, action).start();
    }

    @Override
    public void onSessionStarted() {
        if (getScanEngine() == null) {
            uiHandler.sendEmptyMessage(10);
        }
    }

    @Override
    public void onSessionEnded() {
        if (currentPageIndex != PAGE_SCANNING) {
            uiHandler.sendEmptyMessage(11);
        }
    }

    // ---------------------------------------------------------------- title bar

    public final ImageView getTitleIconView() {
        return titleBar.logoView;
    }

    public final ImageButton getTitleLeftButton() {
        return titleBar.backButton;
    }

    public final ImageButton getTitleRightButton() {
        return titleBar.rightButton;
    }

    public final TypefacedTextView getTitleTextView() {
        return titleBar.titleLabel;
    }

    public final View getTitleView() {
        return titleBar.titleLayout;
    }

    public final View getTitleBar() {
        return titleBar.titleLayout;
    }

    public final View getResultHeader() {
        return findViewById(R.id.layout_result_header);
    }

    public final TextView getResultTitle() {
        return (TextView) findViewById(R.id.tv_result_title);
    }

    public final View getHeaderView() {
        return findViewById(R.id.layout_main_header);
    }

    public final View getDividerView() {
        return findViewById(R.id.main_title_divider);
    }

    public final View getScanPanel() {
        return findViewById(R.id.layout_main);
    }

    public final View getProgressPanel() {
        return findViewById(R.id.layout_progress_panel);
    }

    final void setPageTitle(int titleRes, Animation animation) {
        TypefacedTextView title = getTitleTextView();
        title.setText(titleRes);
        title.setVisibility(View.VISIBLE);
        if (animation != null) {
            title.startAnimation(animation);
        }
    }

    final void hideTitleText(Animation animation) {
        TypefacedTextView title = getTitleTextView();
        if (animation != null) {
            title.startAnimation(animation);
        }
        title.setVisibility(View.GONE);
    }

    final void updateVirusDbVersionText(TypefacedTextView view) {
        String version = "";
        try {
            if (RemoteDataCaller.getInstance().getRemoteDataBinder() != null) {
                String[] versions = RemoteDataCaller.getInstance().getRemoteDataBinder().getDataVersions();
                if (versions != null && versions.length > 0 && versions[0] != null) {
                    version = versions[0];
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(version)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(getString(R.string.intl_main_virus_database_version, version));
            view.setVisibility(View.VISIBLE);
        }
    }

    final void refreshVirusDbVersion() {
        TypefacedTextView view = (TypefacedTextView) findViewById(R.id.tv_virus_database_ver);
        if (view != null) {
            updateVirusDbVersionText(view);
        }
    }

    final void setAntiTheftFlag(boolean flag) {
        antiTheftFlag = flag;
    }

    final boolean isAntiTheftFlag() {
        return antiTheftFlag;
    }

    /** Level 3 is safe, 4 safe with suggestions, 1 risky, anything else danger. */
    final void applySecurityLevel(int level) {
        if (level != 3 && level != 4) {
            pageShareData.safe = false;
        } else {
            pageShareData.safe = true;
        }
    }

    final void refreshSecurityViews(int level) {
        TextView status = pageHolder.statusText;
        if (status != null) {
            status.setVisibility(currentPageIndex >= PAGE_RESULT_RISKY ? View.VISIBLE : View.GONE);
        }
    }

    /** The banner under the logo shows only on the start page, for the first showings. */
    final void updateBanner(int level) {
        if (bannerText == null) {
            return;
        }
        if (currentPageIndex == PAGE_PRE && bannerCount <= 3 && (level == 3 || level == 4)) {
            bannerText.setVisibility(View.VISIBLE);
        } else {
            bannerText.setVisibility(View.GONE);
        }
    }

    final void refreshMenuIcon() {
        boolean anyPoint = false;
        for (MenuPointChecker checker : menuPointCheckers) {
            boolean enabled = checker.isEnabled();
            checker.setChecked(enabled);
            anyPoint |= enabled;
        }
        if (menuRedIcon != null) {
            menuRedIcon.setVisibility(anyPoint ? View.VISIBLE : View.GONE);
        }
    }

    final void refreshUpdateEntry() {
        if (updateRedIcon != null) {
            updateRedIcon.setVisibility(View.GONE);
        }
        if (titleButtonLayout != null) {
            titleButtonLayout.setVisibility(View.GONE);
        }
    }

    final void refreshAppLockEntry() {
        if (appLockLayout == null) {
            return;
        }
        appLockLayout.setVisibility(currentPageIndex == PAGE_PRE ? View.VISIBLE : View.GONE);
        if (menuPointIcon != null) {
            MenuPointChecker appLock = menuPointCheckers.size() > 1 ? menuPointCheckers.get(1) : null;
            menuPointIcon.setVisibility(appLock != null && appLock.isEnabled() ? View.VISIBLE : View.GONE);
        }
    }

    /** The push hint shows while a push dialog stored by the push message waits to be opened. */
    final void refreshPushHint() {
        if (pushHintView == null) {
            return;
        }
        boolean hasPush = !TextUtils.isEmpty(PushDialogPrefs.getInstance().getAction());
        pushHintView.setVisibility(hasPush ? View.VISIBLE : View.GONE);
    }

    // ---------------------------------------------------------------- scan session

    final void setScanPaused(boolean paused) {
        scanPaused = paused;
    }

    final boolean isScanPaused() {
        return scanPaused;
    }

    final void setSessionStartTime(long time) {
        sessionStartTime = time;
        sessionEndTime = 0;
    }

    final void setSessionEndTime(long time) {
        sessionEndTime = time;
    }

    public final void resetSessionTime() {
        sessionStartTime = 0;
        sessionEndTime = 0;
    }

    final void exitApp() {
        finish();
    }

    // ---------------------------------------------------------------- rating and feedback

    public final boolean isRatingShowing() {
        return ratingShowing;
    }

    final void setRatingShowing(boolean showing) {
        ratingShowing = showing;
    }

    public final boolean isFeedbackEnabled() {
        return feedbackEnabled;
    }

    public final void setFeedbackEnabled(boolean enabled) {
        feedbackEnabled = enabled;
    }

    public final void onRatePageOpened() {
        GlobalPref.getInstance().setRatedUs(true);
        checkGooglePlayRate();
    }

    /** The share card found the target app: show the result list again. */
    public final void onTargetAppReady() {
        BaseScanPage page = getCurrentPage();
        if (page != null) {
            page.refresh();
        }
    }

    /** The package is installed on this device. */
    public final boolean checkPackageInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Shows the tip toast over the store page once it has opened. */
    final void checkGooglePlayRate() {
        uiHandler.postDelayed(new GoogleRatingTipRunnable(this), 500);
    }

    final void cancelPendingRateMessages() {
        rateCancelled = true;
        uiHandler.removeMessages(13);
        uiHandler.removeMessages(14);
    }

    /** Opens the store page of packageName; false when no store could take it. */
    public final boolean openGooglePlay(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(web);
                return true;
            } catch (ActivityNotFoundException e1) {
                return false;
            }
        }
    }

    final void showAppInGooglePlay2(String packageName, int code) {
        if (!TextUtils.isEmpty(packageName)) {
            openGooglePlay(packageName);
        }
    }

    /** The rating guide; the stars blink through ScanMainHandler messages 13 and 14. */
    final void showRatingGuide(int occasion) {
        if (isFinishing()) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.intl_dialog_rate_layout, null);
        rateStarImage = (ImageSwitcher) contentView.findViewById(R.id.stars_layout);
        if (rateStarImage != null) {
            rateStarImage.setFactory(new ImageViewFactory(this));
        }
        ShowDialog dialog = new ShowDialog(this, R.style.dialog, contentView);
        dialog.setPosition(Gravity.CENTER, 0, 0);
        contentView.findViewById(R.id.dialog_btn_ok).setOnClickListener(new RatingGuideRateClickListener(this, dialog));
        contentView.findViewById(R.id.dialog_btn_cancel).setOnClickListener(new NotNowClickListener(this, dialog));
        dialog.setOnDismissListener(new RatingGuideDismissListener(this, occasion));
        dialog.show();
        rateCancelled = false;
        if (rateStarImage != null) {
            uiHandler.sendMessage(uiHandler.obtainMessage(13, 0, 0));
        }
    }

    private void showAntiTheftFeedbackDialog() {
        CommonShowDialog dialog = CommonShowDialog.create(this);
        dialog.showTwoButtons(true, false);
        dialog.setTitleText(R.string.intl_menu_anti_theft);
        dialog.setContentText(R.string.intl_antitheft_feedback_mail_title);
        dialog.setPositiveButtonListener(new AntiTheftFeedbackMailClickListener(this, dialog));
        dialog.setNegativeButtonListener(new CommonDialogDismissListener(this, dialog));
        dialog.show();
    }

    private void showAboutFeedbackDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.intl_dialog_rate_layout, null);
        View stars = contentView.findViewById(R.id.star_layout);
        if (stars != null) {
            stars.setVisibility(View.GONE);
        }
        ((TextView) contentView.findViewById(R.id.dialog_rate_content)).setText(R.string.intl_about_feedback_mail_title);
        ShowDialog dialog = new ShowDialog(this, R.style.dialog, contentView);
        dialog.setPosition(Gravity.CENTER, 0, 0);
        contentView.findViewById(R.id.dialog_btn_ok).setOnClickListener(new AboutFeedbackMailClickListener(this, dialog));
        contentView.findViewById(R.id.dialog_btn_cancel).setOnClickListener(new ShowDialogCancelListener(this, dialog));
        dialog.show();
    }

    // ---------------------------------------------------------------- menu

    private void initMenu() {
        View menu = LayoutInflater.from(this).inflate(R.layout.intl_menu_layout, null);
        menu.getViewTreeObserver().addOnPreDrawListener(new MenuLayoutWidthPreDrawListener(this));
        menuPopup = new PopupWindow(menu, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        menuPopup.setBackgroundDrawable(null);
        menuPopup.setAnimationStyle(R.style.menushow);
        menu.setFocusableInTouchMode(true);
        menu.setOnTouchListener(new PopupTouchDismissListener(this));
        menu.setOnKeyListener(new PopupKeyListener(this));
        appLockMenuPoint = menu.findViewById(R.id.menu_item_applock_point);
        findMyFamilyMenuPoint = menu.findViewById(R.id.menu_item_find_family_point);
        int[] items = { R.id.menu_item_setting, R.id.menu_item_applock, R.id.menu_item_anti_theft,
                R.id.menu_item_call_block, R.id.menu_item_rate_us, R.id.menu_item_feedback,
                R.id.menu_item_about };
        for (int id : items) {
            View item = menu.findViewById(id);
            if (item != null) {
                item.setOnClickListener(this);
            }
        }
    }

    private void toggleMenu(View anchor) {
        if (isFinishing()) {
            return;
        }
        if (menuPopup == null) {
            initMenu();
        }
        if (menuPopup.isShowing()) {
            menuPopup.setFocusable(false);
            menuPopup.dismiss();
        } else {
            refreshMenuIcon();
            menuPopup.showAsDropDown(anchor);
            menuPopup.setFocusable(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (menuPopup != null && menuPopup.isShowing() && id != R.id.main_title_btn_right) {
            menuPopup.dismiss();
        }
        if (id == R.id.main_title_btn_right) {
            toggleMenu(v);
        } else if (id == R.id.main_title_btn_back) {
            onBackPressed();
        } else if (id == R.id.main_title_applock_btn || id == R.id.menu_item_applock) {
            ActionRouterActivity.launchAppLock(this);
        } else if (id == R.id.main_title_gift_btn) {
            refreshUpdateEntry();
        } else if (id == R.id.tv_push_notification) {
            new PushNotificationDialog(this, new PushDialogListener(this), null).show();
            pushHintView.setVisibility(View.GONE);
        } else if (id == R.id.menu_item_setting) {
            startActivity(new Intent(this, SettingMainActivity.class));
        } else if (id == R.id.menu_item_anti_theft) {
            ActionRouterActivity.launchAntitheft(this, new MenuPointHideListener(this));
        } else if (id == R.id.menu_item_call_block) {
            ActionRouterActivity.launchAntiharass(this);
        } else if (id == R.id.menu_item_rate_us) {
            showRatingGuide(0);
        } else if (id == R.id.menu_item_feedback) {
            showAboutFeedbackDialog();
        } else if (id == R.id.menu_item_about) {
            startActivity(new Intent(this, AboutSoftwareActivity.class));
        }
    }
}
