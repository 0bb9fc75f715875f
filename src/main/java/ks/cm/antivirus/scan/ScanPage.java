/*
 * Drives the scanning screen: it starts the engine's APK scan, an SMS scan on older Android
 * versions, a browser-history scan when GlobalPref allows it and a junk scan that is reused for an
 * hour, and shows their progress on a circular bar and three stage columns. Progress snapshots
 * come in through checkScanStage, and their highRiskCount picks the current stage. Entering stage
 * 2 or 3 carries the previous count from infoText into the earlier column, either along a cubic
 * path or, on low-API devices, with a view swap animation. The views exist only after onStartPage
 * has inflated the stub and run initViews, so the other view methods depend on that first call.
 * The flags smsDone, urlDone, junkScanDone and needsUpdate are package-visible for the callback
 * and handler objects built with this page, and prepareScan and onStopPage clear them. A
 * statistics session opens in reportAndResetStats and is closed once by recordScanEnd, which
 * reports the elapsed time and the change in total PSS.
 */
package ks.cm.antivirus.scan;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.common.AppInfoUtil;
import com.alterel.junkcleandata.IJunkEventObserver;
import com.alterel.junkcleandata.IScan2JunkWrapper;
import com.alterel.junkcleandata.Scan2JunkWrapperImpl;
import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;
import com.drarivik.common.kinfoc.KInfocClient;

import ks.cm.antivirus.apkscan.IApkScanTimeCallback;
import ks.cm.antivirus.apkscan.IApkScanUICallback;
import ks.cm.antivirus.common.ui.TypefacedTextView;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.neweng.service.IScanEngine;
import ks.cm.antivirus.report.AntivirusReporter;
import ks.cm.antivirus.report.ScanActionReport;
import ks.cm.antivirus.scan.animation.PathBuilder;
import ks.cm.antivirus.scan.animation.PathPoint;
import ks.cm.antivirus.scan.animation.PathPointEvaluator;
import ks.cm.antivirus.scan.sms.SmsScanAsyncTask;
import ks.cm.antivirus.scan.ui.interfaces.IPageContainer;
import ks.cm.antivirus.utils.DeviceCompatUtil;
import ks.cm.antivirus.view.ScanProgressView;

/**
 * 扫描页面，集成杀毒引擎扫描显示的页面
 */
class ScanPage extends BaseScanPage {
    
    /**
     * Tag for the DebugLog lines written by this page.
     */
    private static final String TAG = ScanPage.class.getSimpleName();
    /**
     * Shared length of the path, scale and color animations, 700 ms each, so the flying counter
     * lands, resizes and recolors together.
     */
    private static final int ANIM_DURATION_MS = 700;
    /**
     * Size of the percent sign relative to the number in setPercentText; a 0.3 span makes "45%"
     * draw its "%" at 30% height.
     */
    private static final float UNIT_TEXT_SCALE = 0.3f;
    /**
     * Size of the last two characters in buildPercentSpannable, used for the unit part of the junk
     * size text.
     */
    private static final float PERCENT_TEXT_SCALE = 0.3f;
    
    /**
     * The only pending message that onStopPage removes from handler by code.
     */
    private static final int MSG_SCAN_STARTED = 1;
    private static final int MSG_2 = 2;
    private static final int MSG_3 = 3;
    private static final int MSG_4 = 4;
    private static final int MSG_5 = 5;
    private static final int MSG_6 = 6;
    private static final int MSG_7 = 7;
    /**
     * PAUSING/PAUSED and RESUMING/RESUMED pairs are posted around the PageShareData pause and
     * resume calls.
     */
    private static final int MSG_SHARE_DATA_PAUSING = 8;
    private static final int MSG_SHARE_DATA_PAUSED = 9;
    private static final int MSG_SHARE_DATA_RESUMING = 16;
    private static final int MSG_SHARE_DATA_RESUMED = 17;
    private static final int MSG_18 = 18;
    private static final int MSG_19 = 19;
    private static final int MSG_20 = 20;
    private static final int MSG_21 = 21;
    private static final int MSG_22 = 22;
    /**
     * Posted by startJunkScan when the cached junk result is still within the hour and no new junk
     * scan starts.
     */
    private static final int MSG_JUNK_SCAN_FINISHED = 23;
    
    private static final int MSG_32 = 32;
    /**
     * Sent by resumeProgress right after it starts the loader thread.
     */
    private static final int MSG_SCAN_FINISHED = 33;

    private static final int STATE_DEFAULT = 1;
    /**
     * One stateless interpolator instance shared by the three entry animations and the counter
     * path animation.
     */
    private static final AccelerateDecelerateInterpolator DECELERATE_INTERPOLATOR =
        new AccelerateDecelerateInterpolator();

    /**
     * Non-null only while the stub is still in the layout; once inflated, the ViewStub is
     * replaced, so later onStartPage calls take the reuse branch.
     */
    private ViewStub stubScanning;
    /**
     * Set true by onPageHidden and onEngineReady; in the code shown here it is only logged.
     */
    boolean hasBoundScanService = false;

    /**
     * Process-wide junk scanner; startJunkScan registers junkEventObserver on it before each
     * start.
     */
    final IScan2JunkWrapper junkWrapper = Scan2JunkWrapperImpl.getInstance();
    
    /**
     * Receives the MSG_ codes posted by this page, including the junk-finished and share-data
     * messages.
     */
    final Handler handler = new ScanPageHandler(this);
    
    /**
     * Registered with the engine in startApkScan together with apkUiCallback.
     */
    private final IApkScanTimeCallback apkTimeCallback = new ScanTimeCallback(this);
    
    /**
     * Reset to 0 when a session opens and attached with withStatus to the closing report.
     */
    short elapsedStatus = 0;
    
    /**
     * Engine UI callback; like the other observers below, it is built with this page and can reach
     * its package-visible state.
     */
    private final IApkScanUICallback apkUiCallback = new ApkScanCallback(this);
    
    /**
     * Passed to each new SmsScanAsyncTask created by startSmsScan.
     */
    private final SmsScanAsyncTask.IUpdateObserver smsUpdateObserver = new SmsUpdateObserver(this);
    
    /**
     * Passed to each new UrlScanTask created by startUrlScan.
     */
    private final UrlScanTask.IUpdateObserver urlUpdateObserver = new UrlUpdateObserver(this);
    
    /**
     * Observer registered on junkWrapper by startJunkScan.
     */
    final IJunkEventObserver junkEventObserver = new JunkEventObserver(this);
    
    /**
     * Registered on the progress controller in initViews.
     */
    private final IScanProgressCtl.IScanCallback progressCallback = new ScanCallback(this);

    //剩下的界面控件===============Start
    // 当前扫描内容的文字描述
    private TypefacedTextView tvScanContent;
    // layout_scanning
    RelativeLayout layoutScanning;
    private RelativeLayout layoutPbScan;
    private RelativeLayout layoutScanningInfo;
    // 圆形进度条控件
    ScanProgressView pbScan;
    private TypefacedTextView tvPercent;
    // 淡出动画
    private Animation alphaOutAnim;
    // 淡入动画
    private Animation alphaInAnim;
    // 取消时的淡出动画
    private Animation alphaOutNormalAnim;
    // 标题按钮的淡入动画
    private Animation alphaInNormalAnim;
    // 下移动画
    private Animation moveDownAnim;
    // 进度条控制器
    IScanProgressCtl progressCtl;

    /**
     * Total PSS in KB measured when the session opened; recordScanEnd subtracts it from the
     * current PSS.
     */
    private long memoryBaseline;
    
    /**
     * Screen wake lock; null whenever none is held, which is how acquireWakeLockIfNeeded avoids
     * creating a second lock.
     */
    private PowerManager.WakeLock acquireWakeLock;
    
    /**
     * Holds the current UrlScanTask so stopUrlScan can call finishScan on it.
     */
    private UrlScanTask resetStageViewsState;
    
    /**
     * Holds the current SmsScanAsyncTask so stopSmsScan can cancel it.
     */
    private SmsScanAsyncTask runStageAnimations;
    private LinearLayout stagePlaceHolderRoot;
    
    /**
     * Copy of the counter that travels from infoText to a stage slot on devices that are not
     * low-API.
     */
    TextView movingText;
    private TextView tvStage1;
    private TextView tvStage2;
    private TextView tvStage3;
    /**
     * Large live counter below the circle; updateStageInfo writes into it only while infoAnimating
     * is true.
     */
    TextView infoText;
    private ImageView ivStageTarget1;
    private ImageView ivStageTarget2;
    private ImageView ivStageTarget3;
    private ImageView ivStageHolder1;
    private ImageView ivStageHolder2;
    private ImageView ivStageHolder3;
    
    private RelativeLayout rlStageHolder1;
    private RelativeLayout rlStageHolder2;
    private RelativeLayout rlStageHolder3;
    
    private LinearLayout llStage1;
    private LinearLayout llStage2;
    private LinearLayout llStage3;
    //剩下的界面控件===============End
    private int stageTextColorStart;
    private int stageTextColorEnd;
    /**
     * Set in initViews from movingText's alpha on devices that are not low-API; otherwise it stays
     * 1.0.
     */
    float movingTextScale = 1.0f;
    /**
     * Set in initViews from tvStage1's alpha on devices that are not low-API; otherwise it stays
     * 1.0.
     */
    float stageAlpha = 1.0f;
    
    /**
     * Set once positionMovingText has aligned movingText under infoText; resetStageViews does not
     * clear it, so the alignment is done once per page.
     */
    boolean movingTextPositioned = false;
    /**
     * Last string written to infoText, so repeated snapshots do not reset the same text.
     */
    private String lastInfoText;
    /**
     * -1 until the first showUrlStage stores tvStage2's original size; later calls shrink from
     * that stored size and not from an already reduced one.
     */
    private float baseTextSize = -1;
    /**
     * Gate for infoText updates; the low-API path clears it while infoText fades out.
     */
    boolean infoAnimating = false;
    boolean smsDone = false;
    boolean urlDone = false;
    boolean junkScanDone = false;
    /**
     * True when startJunkScan skipped a new junk scan because the last one started under an hour
     * ago.
     */
    boolean needsUpdate = false;
    
    /**
     * 10MB限制
     */
    public final static int SIZE_LIMIT_10MB = 10 * 1024 * 1024;
    
    /**
     * activity and hostActivity refer to the same ScanMainActivity passed to the constructor.
     */
    final ScanMainActivity activity;
    final ScanMainActivity hostActivity;
    
    /**
     * True from onStartPage until onStopPage.
     */
    boolean isStopped = false;
    /**
     * Set by onResume while started; startExitAnimation uses it to pick the exit fade and then
     * clears it.
     */
    private boolean isCancelling = false;
    /**
     * Base delay for the scale-in of infoText; prepareInfoTextAnimation waits animDelay + 100 =
     * 400 ms.
     */
    private final int animDelay = 300;
    /**
     * Background looper thread started in the constructor and quit in onDestroy.
     */
    private HandlerThread scanThread;
    Handler scanThreadHandler;
    
    /**
     * Cleared to 0 by prepareScan.
     */
    int scanMode;

    boolean smsCancelled = false;
    boolean urlCancelled = false;
    
    /**
     * highRiskCount of the last snapshot that changed stage; 0 after resetStageViews, so the next
     * stage 1 snapshot triggers the stage-1 branch again.
     */
    private int currentStage = 0;
    
    /**
     * Copy of the last handled snapshot; updateStageInfo ignores a snapshot equal to it.
     */
    ScanSnapshot lastItem;

    private TextView tvVirus;
    private TextView tvPrivacy;
    private TextView tvJunk;

    /** The strip of app icons that scrolls while the apps are scanned. */
    ScanAppItemView scanItemList;
    /**
     * True after showPausedState and false again after playScanButtonCollapsingAnimation.
     */
    private boolean scanButtonExpanded = false;
    
    /**
     * The HandlerThread is started before its looper is requested, because getLooper needs a
     * started thread; work posted to scanThreadHandler then runs off the caller's thread.
     */
    ScanPage(ScanMainActivity activity, IPageContainer container) {
        super(activity, container);
        this.activity = activity;
        this.hostActivity = activity;
        scanThread = new HandlerThread("ScanHander_MSG");
        scanThread.start();
        scanThreadHandler = new ScanThreadHandler(this, scanThread.getLooper());
    }

    /**
     * Each call starts a new plain thread running ScanPageRefreshRunnable.
     */
    final void startApkScanAsync() {
        Thread thread = new Thread(new ScanPageRefreshRunnable(this));
        thread.start();
    }
    
    /**
     * The callbacks are registered before the scan is restarted, so the new scan reports to them.
     * A RemoteException ends the sequence at the failing call, is logged and is not rethrown.
     */
    final void startApkScan() {
        IScanEngine engineService = hostActivity.getScanEngine();
        if (hostActivity.getScanEngine() != null) {
            try {
                // On the engine binder resumeScan stops the primary APK scan and pauseScan
                // starts a fresh one; clearCache drops the alt scan first.
                engineService.resumeScan();
                engineService.registerTimeCallback(apkTimeCallback);
                engineService.registerUICallback(apkUiCallback);
                engineService.clearCache();
                engineService.pauseScan();
            } catch (RemoteException e) {
                DebugLog.log(TAG, "startApkScan（）.出现异常" + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * The PAUSING and PAUSED messages, each with 0 as obj, are queued on either side of the
     * PageShareData pause call.
     */
    final void pauseShareData() {
        handler.sendMessage(handler.obtainMessage(MSG_SHARE_DATA_PAUSING, Integer.valueOf(0)));
        PageShareData.getInstance().pause();
        handler.sendMessage(handler.obtainMessage(MSG_SHARE_DATA_PAUSED, Integer.valueOf(0)));
    }

    /**
     * Mirrors pauseShareData for resume, with the RESUMING and RESUMED codes.
     */
    final void resumeShareData() {
        handler.sendMessage(handler.obtainMessage(MSG_SHARE_DATA_RESUMING, Integer.valueOf(0)));
        PageShareData.getInstance().resume();
        handler.sendMessage(handler.obtainMessage(MSG_SHARE_DATA_RESUMED, Integer.valueOf(0)));
    }

    /**
     * True only when IntentUtils reports availability and the SDK level is at most 18 (Jelly Bean
     * MR2); both SMS methods are skipped otherwise.
     */
    private static boolean isSdkOldAndSupported() {
        return IntentUtils.isAvailable() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * 启动短信扫描
     */
    public void startSmsScan() {
        // smsCancelled is cleared before the task starts, and a new task replaces any earlier
        // reference.
        if (isSdkOldAndSupported()) {
            smsCancelled = false;
            runStageAnimations = new SmsScanAsyncTask(smsUpdateObserver);
            runStageAnimations.execute((Void) null);
        }
    }

    /**
     * 停止短信扫描
     */
    public void stopSmsScan() {
        // smsCancelled is set even when no task has been created; cancel(true) lets a running
        // AsyncTask be interrupted.
        if (isSdkOldAndSupported()) {
            smsCancelled = true;
            if (runStageAnimations != null) {
                runStageAnimations.cancel(true);
            }
        }
    }
    
    /**
     * Read from GlobalPref on each call, so start and stop can disagree if the setting changes in
     * between.
     */
    private boolean isUrlScanEnabled() {
        return GlobalPref.getInstance().isUrlScanEnabled();
    }

    /**
     * 启动浏览器历史扫描
     */
    public void startUrlScan() {
        if (isUrlScanEnabled()) {
            urlCancelled = false;
            // An exception from creating the task or from scanBrowserHistory is printed and
            // swallowed, and urlCancelled stays false.
            try {
                resetStageViewsState = new UrlScanTask(urlUpdateObserver);
                resetStageViewsState.scanBrowserHistory();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止浏览器扫描历史
     */
    public void stopUrlScan() {
        if (isUrlScanEnabled()) {
            urlCancelled = true;
            // finishScan is called only on a task created by startUrlScan.
            if (resetStageViewsState != null) {
                resetStageViewsState.finishScan();
            }
        }
    }

    /**
     * Strictly more than 3,600,000 ms, one hour: a last scan 59 minutes ago gives false, 61
     * minutes ago gives true.
     */
    private boolean isScanStale() {
        return System.currentTimeMillis() - GlobalPref.getInstance().getLastScanTime() > 3600000L;
    }

    /**
     * 开启垃圾扫描，有效期1小时
     */
    public void startJunkScan() {
        // The observer is registered on every call. A fresh junk scan starts only when the last
        // one is over an hour old; otherwise the page posts MSG_JUNK_SCAN_FINISHED and sets
        // needsUpdate.
        junkWrapper.registerObserver(junkEventObserver);
        // Cleared before either branch, so the fresh-cache branch relies on MSG_JUNK_SCAN_FINISHED
        // to mark completion.
        junkScanDone = false;
        if (isScanStale()) {
            needsUpdate = false;
            junkWrapper.start();
            // The time is stamped when the scan is started, not when it ends, so the hour counts
            // from the start.
            GlobalPref.getInstance().setLastScanTime(System.currentTimeMillis());
        } else {
            needsUpdate = true;
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(MSG_JUNK_SCAN_FINISHED, 0, 0));
            }
        }
    }

    /**
     * If a session is still open (start time not 0), it is first reported with action 3 and a 0
     * memory value. A new session then opens with the current time and a fresh PSS baseline.
     */
    final void reportAndResetStats() {
        if (GlobalPref.getInstance().getSessionStartTime() != 0L) {
            ScanActionReport report = new ScanActionReport(
                (short) 1,
                (short) 3,
                GlobalPref.getInstance().getSessionStartTime(),
                0L
                );
            KInfocClient.getInstance(
                MobileDubaApplication.getInstance().getApplicationContext()).reportData(
                report.getTableName(),
                report.toString()
                );
        }
        GlobalPref.getInstance().setSessionStartTime(System.currentTimeMillis());
        Debug.MemoryInfo memInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memInfo);
        memoryBaseline = memInfo.getTotalPss();
        elapsedStatus = 0;
    }
    
    /**
     * Reports action 1 for a finished scan or 2 for an aborted one, with elapsed milliseconds and
     * the PSS change in KB. Example: a start at 1,000 ms and an end at 6,000 ms report 5,000. The
     * start time is then set to 0, so a second call reports nothing.
     */
    private void recordScanEnd(boolean aborted) {
        if (GlobalPref.getInstance().getSessionStartTime() != 0L) {
            Debug.MemoryInfo memInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memInfo);
            long memDiffKB = memInfo.getTotalPss() - memoryBaseline;
            long elpasedTime = System.currentTimeMillis() - GlobalPref.getInstance().getSessionStartTime();
            int action = aborted ? 2 : 1;
            ScanActionReport report = new ScanActionReport(
                (short) 1,
                (short) action,
                elpasedTime,
                memDiffKB
                ).withStatus(elapsedStatus);
            KInfocClient.getInstance(
                MobileDubaApplication.getInstance().getApplicationContext()).reportData(
                report.getTableName(),
                report.toString()
                );
            GlobalPref.getInstance().setSessionStartTime(0L);
        }
    }
    
    /**
     * A null snapshot restores the virus label, and only stage 1 snapshots change it. Example:
     * totalCount 5 with a virus-and-ad count of 0 shows the threat label; the same count with 2
     * viruses, or a totalCount of 0, shows the virus label.
     */
    private void updateCategoryText(ScanSnapshot item) {
        if (item == null) {
            tvVirus.setText(R.string.scanning_page_v2_category_virus);
        } else {
            if (1 == item.highRiskCount) {
                boolean hasVirusOrAd = item.totalCount > 0 && 0 < hostActivity.pageShareData.getVirusAndAdCount();
                if (item.totalCount != 0 && !hasVirusOrAd) {
                    tvVirus.setText(R.string.scanning_page_v2_category_threat);
                } else {
                    tvVirus.setText(R.string.scanning_page_v2_category_virus);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Queued scan-thread work is dropped before the looper quits; any exception during
        // shutdown is ignored.
        releaseWakeLock();
        if (scanThread != null) {
            try {
                scanThreadHandler.removeCallbacksAndMessages(null);
                scanThread.quit();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onStartPage() {
        // During the scan only the title's right button stays, and its clicks go to onClick.
        hostActivity.getTitleIconView().setVisibility(View.GONE);
        hostActivity.getTitleLeftButton().setVisibility(View.GONE);
        hostActivity.getTitleTextView().setVisibility(View.GONE);
        hostActivity.getTitleRightButton().setVisibility(View.VISIBLE);
        hostActivity.getTitleRightButton().setOnClickListener(this);
        // The first start inflates the stub and looks up all views. Later starts reuse them, make
        // the layout visible again and reset the stage columns.
        stubScanning = (ViewStub) hostActivity.findViewById(R.id.viewstub_scanning);
        if (stubScanning != null) {
            stubScanning.inflate();
            initViews(activity);
        } else {
            layoutScanning.setVisibility(View.VISIBLE);
            resetStageViews();
        }
        // Flags the shared page data as ready before the scan timing starts.
        hostActivity.pageShareData.ready = true;
        GlobalPref.getInstance().setScanStartTime(System.currentTimeMillis());
        hostActivity.setAntiTheftFlag(false);
        hostActivity.setSessionStartTime(System.currentTimeMillis());

        tvScanContent.setText("");
        // Marks the page as running; onStopPage clears it.
        isStopped = true;

        //重置百分比
        setPercentText(0);
        // Percent text and circle both restart from 0 before the entry animations play.
        pbScan.resetProgress();
        startScanAnimations();
    }

    /**
     * Pending MSG_SCAN_STARTED and all scan-thread work are dropped first, so no queued update
     * touches the views after the stop.
     */
    @Override
    public void onStopPage() {
        if (handler != null) {
            handler.removeMessages(MSG_SCAN_STARTED);
        }
        if (scanThreadHandler != null) {
            scanThreadHandler.removeCallbacksAndMessages(null);
        }
        // The scan flags are cleared here so a later start does not see results from this run.
        isStopped = false;
        hostActivity.setSessionEndTime(System.currentTimeMillis());
        smsDone = false;
        urlDone = false;
        needsUpdate = false;
        smsCancelled = false;
        urlCancelled = false;
        if (hostActivity.getScanEngine() != null) {
            try {
                // resumeScan stops the primary APK scan, as at the start, and flushResults
                // follows. A RemoteException is printed and teardown goes on.
                hostActivity.getScanEngine().resumeScan();
                hostActivity.getScanEngine().flushResults();
                if (hostActivity.pageShareData != null)
                    hostActivity.pageShareData.onScanStopped();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Marks the junk wrapper as scanning.
        junkWrapper.setScanning(true);
        if (isScanStale() && needsUpdate) {
            PageShareData.getInstance().setJunkCacheValid(false);
        }
        // The bar and circle are stopped before the exit fade runs.
        progressCtl.setPaused(true);
        pbScan.setCancelScan(true);
        startExitAnimation();
        // Pending reports are sent before the reporter is reset.
        AntivirusReporter.getInstance().reportPending();
        AntivirusReporter.getInstance().reset();
    }

    // 以下为一些动画相关方法

    private void startScanAnimations() {
        // Fades in the circle and the title button, then slides up the stage columns.
        hostActivity.setPageTitle(R.string.intl_scan_scanning_title, null);
        layoutPbScan.startAnimation(alphaInAnim);
        hostActivity.getTitleRightButton().startAnimation(alphaInNormalAnim);
        
        startStageEntryAnimations();
    }
    
    /**
     * A cancel set by onResume picks alphaOutNormalAnim; otherwise alphaOutAnim is used. Both
     * carry an AnimationEndListener, and the cancel flag is consumed here.
     */
    private void startExitAnimation() {
        if (!isCancelling) {
            layoutScanning.startAnimation(alphaOutAnim);
        } else {
            layoutScanning.startAnimation(alphaOutNormalAnim);
        }
        isCancelling = false;
    }

    @Override
    protected void onRefresh() {
    }

    /**
     * Only while started: it marks the next exit as a cancel and switches the page state to 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (started) {
            isCancelling = true;
            setPageState(0);
        }
    }

    @Override
    public void onClick(View v) {
        // The back button routes to onResume; any other id, including the right title button, is
        // ignored here.
        switch (v.getId()) {
            case R.id.main_title_btn_back:
                onResume();
                break;
            default:
                break;
        }
    }

    /**
     * All lookups go through hostActivity, so this must run after the stub is inflated. Columns 2
     * and 3 start dimmed at 0.5 with their icons at 0.6 until updateStageInfo reaches them. The
     * arc spans from 116 to 424 degrees, and the labels get their default texts at the end.
     */
    private void initViews(ScanMainActivity activity) {
        tvPercent = (TypefacedTextView) hostActivity.findViewById(R.id.tv_percent);
        scanItemList = (ScanAppItemView) hostActivity.findViewById(R.id.scan_item_list);
        tvScanContent = (TypefacedTextView) hostActivity.findViewById(R.id.tv_scan_content);
        layoutScanning = (RelativeLayout) hostActivity.findViewById(R.id.layout_scanning);
        layoutPbScan = (RelativeLayout) hostActivity.findViewById(R.id.layout_pb_scan);
        layoutScanningInfo = (RelativeLayout) hostActivity.findViewById(R.id.layout_scanning_info);
        pbScan = (ScanProgressView) hostActivity.findViewById(R.id.pb_scan);
        
        // Text shadow is turned off on low-API devices.
        if (isLowApiDevice()) {
            tvPercent.setShadowLayer(0, 0, 0, 0);
        }
        
        tvStage1 = (TextView) hostActivity.findViewById(R.id.tvStage1);
        tvStage2 = (TextView) hostActivity.findViewById(R.id.tvStage2);
        tvStage3 = (TextView) hostActivity.findViewById(R.id.tvStage3);
        tvVirus = (TextView) hostActivity.findViewById(R.id.tvVirus);
        tvPrivacy = (TextView) hostActivity.findViewById(R.id.tvPrivacy);
        tvJunk = (TextView) hostActivity.findViewById(R.id.tvJunk);

        ivStageTarget1 = (ImageView) hostActivity.findViewById(R.id.ivStageTarget1);
        ivStageTarget2 = (ImageView) hostActivity.findViewById(R.id.ivStageTarget2);
        ivStageTarget3 = (ImageView) hostActivity.findViewById(R.id.ivStageTarget3);
        
        ivStageHolder1 = (ImageView) hostActivity.findViewById(R.id.ivStageHolder1);
        ivStageHolder2 = (ImageView) hostActivity.findViewById(R.id.ivStageHolder2);
        ivStageHolder3 = (ImageView) hostActivity.findViewById(R.id.ivStageHolder3);
        
        rlStageHolder1 = (RelativeLayout) hostActivity.findViewById(R.id.rlStageHolder1);
        rlStageHolder2 = (RelativeLayout) hostActivity.findViewById(R.id.rlStageHolder2);
        rlStageHolder3 = (RelativeLayout) hostActivity.findViewById(R.id.rlStageHolder3);
        
        llStage1 = (LinearLayout) hostActivity.findViewById(R.id.llStage1);
        llStage2 = (LinearLayout) hostActivity.findViewById(R.id.llStage2);
        llStage3 = (LinearLayout) hostActivity.findViewById(R.id.llStage3);
        
        setViewAlpha(llStage2, 0.5f);
        setViewAlpha(ivStageTarget2, 0.6f);
        setViewAlpha(llStage3, 0.5f);
        setViewAlpha(ivStageTarget3, 0.6f);
        
        infoText = (TextView) hostActivity.findViewById(R.id.infoText);
        movingText = (TextView) hostActivity.findViewById(R.id.movingText);
        stagePlaceHolderRoot = (LinearLayout) hostActivity.findViewById(R.id.stagePlaceHolderRoot);
        
        // Stage counters stay hidden until a count has been carried into them.
        tvStage1.setVisibility(View.INVISIBLE);
        tvStage2.setVisibility(View.INVISIBLE);
        tvStage3.setVisibility(View.INVISIBLE);
        
        stageTextColorStart = movingText.getCurrentTextColor();
        stageTextColorEnd = tvStage1.getCurrentTextColor();
        
        // View.getAlpha exists only from API 11, so low-API devices keep the 1.0 defaults.
        if (!isLowApiDevice()) {
            movingTextScale = movingText.getAlpha();
            stageAlpha = tvStage1.getAlpha();
        }
        
        pbScan.setBeginAngel(116);
        pbScan.setEndAngel(424);
        pbScan.setNeedRoundProgressHead(false);
        pbScan.setProgressDrawables(R.drawable.intl_main_exam_progress_bar_new, 
                R.drawable.intl_main_exam_progress_bar_new_bg, 
                -1,
                -1);
        pbScan.setUsedFroSDCardScan(false);
        // The controller drives pbScan and reports back through progressCallback.
        progressCtl = new ScanProgressController(pbScan);
        progressCtl.registerCallback(progressCallback);
        loadAnimations(activity);
        
        updateCategoryLabels();
    }

    /**
     * Top margin = infoText's screen y minus half its height; infoText at y 800 with height 60
     * gives a margin of 770, and the text is centered horizontally.
     */
    private void positionMovingText() {
        int[] loc = new int[2];
        infoText.getLocationOnScreen(loc);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        param.setMargins(0, loc[1] - infoText.getHeight() / 2, 0, 0);
        movingText.setLayoutParams(param);
        movingTextPositioned = true;
    }

    /**
     * Each view is null-checked because onWindowFocus can arrive before initViews. The virus label
     * is set back to its default, replacing a threat label set by updateCategoryText.
     */
    private void updateCategoryLabels() {
        if (tvVirus != null) {
            String t = hostActivity.getResources().getString(R.string.scanning_page_v2_category_virus);
            tvVirus.setText(t);
        }
        if (tvPrivacy != null) {
            String t = hostActivity.getResources().getString(R.string.scanning_page_v2_category_privacy);
            tvPrivacy.setText(t);
        }
        if (tvJunk != null) {
            String t = hostActivity.getResources().getString(R.string.scanning_page_v2_category_junk);
            tvJunk.setText(t);
        }
    }

    /**
     * The two fades and the move-down each get their own AnimationEndListener; alphaInAnim and
     * alphaInNormalAnim have none here.
     */
    private void loadAnimations(ScanMainActivity activity) {
        alphaInAnim = AnimationUtils.loadAnimation(activity, R.anim.intl_alpha_in);
        alphaOutAnim = AnimationUtils.loadAnimation(activity, R.anim.intl_alpha_out_normal);
        alphaInNormalAnim = AnimationUtils.loadAnimation(activity,
                R.anim.intl_alpha_in_normal);
        alphaOutNormalAnim = AnimationUtils.loadAnimation(activity,
                R.anim.intl_alpha_out_normal);
        moveDownAnim =
                AnimationUtils.loadAnimation(activity, R.anim.intl_move_down_to_bottom);
        alphaOutAnim.setAnimationListener(new AnimationEndListener(this));
        alphaOutNormalAnim.setAnimationListener(new AnimationEndListener(this));
        moveDownAnim.setAnimationListener(new AnimationEndListener(this));
    }

    @Override
    protected void onPageShown() {
        super.onPageShown();
        releaseWakeLock();
    }

    /**
     * A screen-bright lock tagged with the class's canonical name; ON_AFTER_RELEASE keeps the
     * screen on briefly after release. Failures are swallowed and leave the field as it was.
     */
    final void acquireWakeLockIfNeeded() {
        try {
            if (acquireWakeLock == null) {
                PowerManager pm = (PowerManager) hostActivity.getSystemService(Context.POWER_SERVICE);
                acquireWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, getClass()
                    .getCanonicalName());
                acquireWakeLock.acquire();
            }
        } catch (Exception e) {
        }
    }

    /**
     * A failed release is tried once more. The field returns to null only after a successful
     * release, so a lock that is no longer held stays referenced.
     */
    final void releaseWakeLock() {
        try {
            if (acquireWakeLock != null && acquireWakeLock.isHeld()) {
                acquireWakeLock.release();
                acquireWakeLock = null;
            }
        } catch (Exception e) {
            try {
                if (acquireWakeLock != null && acquireWakeLock.isHeld()) {
                    acquireWakeLock.release();
                    acquireWakeLock = null;
                }
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Each call starts a new ScanPageLoaderThread.
     */
    final void startLoaderThread() {
        Thread thread = new ScanPageLoaderThread(this);
        thread.start();
    }

    @Override
    protected void onPageHidden() {
        super.onPageHidden();
        DebugLog.log(TAG,
                "isBindScanServie:" + hasBoundScanService + ";isControl" + started);
        if (started) {
            startApkScan();
        }
        hasBoundScanService = true;
    }

    @Override
    protected void onEngineReady(IScanEngine theEngine) {
        super.onEngineReady(theEngine);
        hasBoundScanService = true;
        if (started) {
            startApkScanAsync();
        }
    }

    /**
     * Only stops the bar's scanning state; the sub-scans keep running.
     */
    public void pauseProgress() {
        progressCtl.setScanning(false);        
    }

    /**
     * The loader thread and MSG_SCAN_FINISHED are started together, so their relative order is not
     * fixed.
     */
    public void resumeProgress() {
        startLoaderThread();
        handler.sendEmptyMessage(MSG_SCAN_FINISHED);
    }
    
    @Override
    protected void onWindowFocus() {
        super.onWindowFocus();
        updateCategoryLabels();
        if (tvPercent != null) {
            tvPercent.refreshFont();
        }

        if (tvScanContent != null) {
            tvScanContent.refreshFont();
        }
    }
    
    /**
     * The SMS count goes into the first column, with a view swap on low-API devices and a flying
     * text elsewhere.
     */
    private void showSmsStage(String text) {
        if (isLowApiDevice()) {
            animateStageText(text, ivStageTarget1, tvStage1, false);
        } else {
            animateMovingText(text, ivStageTarget1, tvStage1, false);
        }
    }
    
    /**
     * The second column's text is shrunk by length from its original size: 5 characters lose 45
     * px, 4 lose 35 and 3 lose 25, so a 4-character text on a 120 px base gets 85 px. Other
     * lengths keep the base size.
     */
    private void showUrlStage(String text) {
        int length = text.length();
        float progress = tvStage2.getTextSize();
        if (baseTextSize != -1) {
            progress = baseTextSize;
        } else {
            baseTextSize = progress;
        }
        if (length == 5) {
            progress -= 45;
        } else if (length == 4){
            progress -= 35;
        } else if (length == 3){
            progress -= 25;
        }
        tvStage2.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress);
        
        if (isLowApiDevice()) {
            animateStageText(text, ivStageTarget2, tvStage2, false);
        } else {
            animateMovingText(text, ivStageTarget2, tvStage2, false);
        }
    }
    
    /**
     * Uses fade mode, so the last two characters of the junk text are drawn smaller.
     */
    final void showJunkStage(String text) {
        if (isLowApiDevice()) {
            animateStageText(text, ivStageTarget3, tvStage3, true);
        } else {
            animateMovingText(text, ivStageTarget3, tvStage3, true);
        }
    }
    
    /**
     * The three columns slide up with offsets of 0, 50 and 100 ms. The third one's end is handled
     * by ScanEndAnimListener, and the counters pop in at the same time.
     */
    private void startStageEntryAnimations() {
        Animation entry1 = AnimationUtils.loadAnimation(activity, R.anim.intl_move_up_from_bottom);
        Animation entry2 = AnimationUtils.loadAnimation(activity, R.anim.intl_move_up_from_bottom);
        Animation entry3 = AnimationUtils.loadAnimation(activity, R.anim.intl_move_up_from_bottom);
        
        entry2.setStartOffset(50);
        entry3.setStartOffset(100);
        
        entry1.setInterpolator(DECELERATE_INTERPOLATOR);
        entry2.setInterpolator(DECELERATE_INTERPOLATOR);
        entry3.setInterpolator(DECELERATE_INTERPOLATOR);
        
        entry3.setAnimationListener(new ScanEndAnimListener(this));
                
        llStage1.startAnimation(entry1);
        llStage2.startAnimation(entry2);
        llStage3.startAnimation(entry3);
        
        startCounterResetAnimation();
    }

    /**
     * highRiskCount is used as the stage number. Entering stage 2 carries totalCount into column
     * 1, and entering stage 3 carries the formatted scannedCount into column 2; each also
     * brightens the new column and sets its description. Example: a snapshot with highRiskCount 2
     * and totalCount 7 carries "7" to column 1. The infoText value then follows the stage.
     */
    private void updateStageInfo(ScanSnapshot item) {
        if (item == null || item.equalsSnapshot(lastItem)) {
            return;
        }
        
        // A copy is stored, so a snapshot that is later changed in place still compares as new.
        lastItem = item.copy();
        
        int newStage = item.highRiskCount; 
        if (currentStage != newStage) {
            String stageText = "";
            switch (newStage) {
            case 1:
                stageText = hostActivity.getResources().getString(R.string.scanning_page_v2_scan_process_description_viruses);
                break;
            case 2:
                prepareInfoTextAnimation();
                showSmsStage(String.valueOf(item.totalCount));
                setViewAlpha(llStage2, 1f);
                setViewAlpha(ivStageTarget2, 1f);
                stageText = hostActivity.getResources().getString(R.string.scanning_page_v2_scan_process_description_private_info);
                break;
            case 3:
                prepareInfoTextAnimation();
                showUrlStage(AppInfoUtil.formatCount(item.scannedCount));
                setViewAlpha(llStage3, 1f);
                setViewAlpha(ivStageTarget3, 1f);
                stageText = hostActivity.getResources().getString(R.string.scanning_page_v2_scan_process_description_junk_files);
                break;
            default:
                break;
            }
            tvScanContent.setText(stageText);
            currentStage = newStage;
        }
        
        // When infoAnimating is false, lastInfoText becomes "", so the first value after the
        // animation ends is always written.
        String infoText = "";
        if (infoAnimating) {
            if (newStage == 1) {
                infoText = String.valueOf(item.totalCount);
                if (!infoText.equals(lastInfoText)) {
                    this.infoText.setText(infoText);
                }
            } else if (newStage == 2) {
                infoText = AppInfoUtil.formatCount(item.scannedCount);
                if (!infoText.equals(lastInfoText)) {
                    this.infoText.setText(infoText);
                }
            } else if (newStage == 3) {
                infoText = AppInfoUtil.formatSize(item.junkSize);
                // In stage 3 the size text gets its unit shrunk before display.
                Spannable spannable = buildPercentSpannable(infoText);
                if (!infoText.equals(lastInfoText)) {
                    this.infoText.setText(spannable);
                }
            }
        }
        lastInfoText = infoText;
    }

    /**
     * On low-API devices infoText is hidden, gated off and faded out, and the overshoot scale-in
     * is chained after the fade. Elsewhere the scale-in is posted to start 400 ms later.
     */
    private void prepareInfoTextAnimation() {
        if (isLowApiDevice()) {
            Animation animIn = AnimationUtils.loadAnimation(activity, R.anim.scale_in);
            animIn.setInterpolator(new OvershootInterpolator(3));
            animIn.setAnimationListener(new ShowViewAnimListener(this));
            infoText.setVisibility(View.INVISIBLE);
            infoAnimating = false;
            fadeOutInfo(animIn);
        } else {
            Animation animIn = AnimationUtils.loadAnimation(activity, R.anim.scale_in);
            animIn.setInterpolator(new OvershootInterpolator(3));
            animIn.setAnimationListener(new FadeInAnimListener(this));
            infoText.postDelayed(new StartAnimationTask(this, animIn), animDelay + 100);
        }
    }

    /**
     * The stage text is filled first; SwapViewAnimListener then takes the target icon and the text
     * once the icon's scale-out ends.
     */
    private void animateStageText(String text, View target, TextView stageText, boolean fadeMode) {
        if (fadeMode) {
            stageText.setText(buildPercentSpannable(text));
        } else {
            stageText.setText(text);
        }
        Animation animOut = AnimationUtils.loadAnimation(activity, R.anim.scale_out_gone);
        animOut.setAnimationListener(new SwapViewAnimListener(this, target, stageText, fadeMode));
        target.startAnimation(animOut);
    }

    /**
     * Both centers come from screen coordinates, and the path runs in offsets from infoText's
     * center. Example: from (540, 900) to (180, 400), dx=-360 and dy=-500, so the control points
     * are (-288, 125) and (-288, 175), ending at (-360, -500). The scale is the ratio of the two
     * text bounds, so a width of 40 against 80 shrinks X to 0.5.
     */
    private void animateMovingText(String text, final View target, final TextView stageText, boolean fadeMode) {
        if (fadeMode) {
            stageText.setText(buildPercentSpannable(text));
        } else {
            stageText.setText(text);
        }

        int[] prevPos = new int[2];
        infoText.getLocationOnScreen(prevPos);

        int[] targetPos = new int[2];
        stageText.getLocationOnScreen(targetPos);
        
        int prevX = prevPos[0] + infoText.getWidth() / 2;
        int prevY = prevPos[1] + infoText.getHeight() / 2;

        int targetX = targetPos[0] + stageText.getWidth() / 2;
        int targetY = targetPos[1] + stageText.getHeight() / 2;
        
        if (!movingTextPositioned) {
            positionMovingText();
        }
        int diffX =  targetX - prevX;
        int diffY = targetY - prevY;
        PathBuilder builder = new PathBuilder();
        builder.moveTo(0, 0);
        builder.cubicTo(diffX * 0.8F, -(diffY * 0.25F),  diffX * 0.8F, -(diffY * 0.35F), diffX, diffY);

        // ObjectAnimator finds setTvMovingLoc by the property name "tvMovingLoc", so renaming that
        // setter breaks the path animation.
        ObjectAnimator pathAnim = ObjectAnimator.ofObject(this, "tvMovingLoc", new PathPointEvaluator(), builder.build().toArray());
        pathAnim.setInterpolator(DECELERATE_INTERPOLATOR);
        pathAnim.setDuration(ANIM_DURATION_MS);
        
        pathAnim.addListener(new TextSwitchAnimListener(this, fadeMode, text, stageText));
        
        Rect movingBounds = new Rect();
        int move_stage_height = 0;
        int move_stage_width = 0;
        movingText.getPaint().getTextBounds(text, 0, text.length(), movingBounds);
        move_stage_height = movingBounds.height();
        move_stage_width = movingBounds.width();
        
        
        Rect targetBounds = new Rect();
        int stage_height = 0;
        int stage_width = 0;
        stageText.getPaint().getTextBounds(text, 0, text.length(), targetBounds);
        stage_height = targetBounds.height();
        stage_width = targetBounds.width();
        
        float scaleX = (float) stage_width / move_stage_width;
        float scaleY = (float) stage_height / move_stage_height;
                
        ObjectAnimator mtScaleX = ObjectAnimator.ofFloat(movingText, "scaleX", scaleX);
        ObjectAnimator mtScaleY = ObjectAnimator.ofFloat(movingText, "scaleY", scaleY);
                
        mtScaleX.setDuration(ANIM_DURATION_MS);
        mtScaleY.setDuration(ANIM_DURATION_MS);

        mtScaleX.start();
        mtScaleY.start();
        pathAnim.start();
        
        Animation animOut = AnimationUtils.loadAnimation(activity, R.anim.scale_out_gone);
        animOut.setAnimationListener(new MoveOutFadeListener(this, target));
        // The target icon scales out at the same time, and MoveOutFadeListener handles it
        // afterwards.
        target.startAnimation(animOut);
    }

    /**
     * Called on each path frame. The first frame shows movingText and hides infoText unless
     * infoAnimating is set; then the translation offsets from the PathPoint are applied.
     */
    public void setTvMovingLoc(PathPoint loc) {
        if (movingText.getVisibility() != View.VISIBLE) {
            movingText.setVisibility(View.VISIBLE);
        }
        if (infoText.getVisibility() != View.INVISIBLE && !infoAnimating) {
            infoText.setVisibility(View.INVISIBLE);
            infoAnimating = false;
        }
        
        movingText.setTranslationX(loc.x);
        movingText.setTranslationY(loc.y);
    }
    
    /**
     * Restores the look before any count has arrived: icons visible, columns 2 and 3 dimmed,
     * counters hidden and the flying text empty and unscaled.
     */
    private void resetStageViews() {
        currentStage = 0;

        ivStageTarget1.setVisibility(View.VISIBLE);
        ivStageTarget2.setVisibility(View.VISIBLE);
        ivStageTarget3.setVisibility(View.VISIBLE);
        
        setViewAlpha(llStage2, 0.5f);
        setViewAlpha(ivStageTarget2, 0.6f);
        setViewAlpha(llStage3, 0.5f);
        setViewAlpha(ivStageTarget3, 0.6f);

        tvStage1.setVisibility(View.INVISIBLE);
        tvStage2.setVisibility(View.INVISIBLE);
        tvStage3.setVisibility(View.INVISIBLE);
        movingText.setVisibility(View.INVISIBLE);
        
        if (!isLowApiDevice()) {
            movingText.setScaleX(1);
            movingText.setScaleY(1);
        } 
        movingText.setText("");
        pbScan.setCancelScan(false);
    }

    /**
     * Pre-Honeycomb (API 11) devices are always low-API, because property animation and
     * View.setAlpha start there; newer devices ask DeviceCompatUtil.
     */
    final boolean isLowApiDevice() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? true : DeviceCompatUtil.isCompatible(hostActivity);
    }
    
    /**
     * 设置相应元素设置透明度
     */
    private void setViewAlpha(View view, float alpha) {
        // On low-API devices a zero-length AlphaAnimation with fillAfter holds the value, because
        // setAlpha is unavailable. It replaces any view animation already running on that view.
        if (isLowApiDevice()) {
            AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
            animation.setDuration(0);
            animation.setFillAfter(true);
            view.startAnimation(animation);
        } else {
            view.setAlpha(alpha);
        }
    }
    
    /**
     * One 300 ms overshoot scale from the center, 0 to 1, is shared by the percent text and
     * infoText; ResetCounterAnimListener handles its events.
     */
    private void startCounterResetAnimation() {
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(300);
        tvPercent.startAnimation(animation);
        infoText.startAnimation(animation);
        animation.setAnimationListener(new ResetCounterAnimListener(this));
    }

    /**
     * The color is interpolated in HSV between the two stored colors over 700 ms; currHsv is a
     * scratch array reused by the updater on each frame.
     */
    private void animateTextColor(TextView target) {
        float[] startHsv = new float[3];
        float[] endHsv = new float[3];

        Color.colorToHSV(stageTextColorStart, startHsv);
        Color.colorToHSV(stageTextColorEnd, endHsv);

        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(ANIM_DURATION_MS);
        float[] currHsv = new float[3];
        anim.addUpdateListener(new ColorFadeUpdater(this, currHsv, startHsv, endHsv, target));
        anim.start();
    }

    /**
     * 生成最后两个字符缩小显示的Spannable
     * @param text 字符串
     * @return spannable
     */
    final Spannable buildPercentSpannable(String text) {
        // Only strings longer than 2 characters get the span, so "12.5MB" draws "MB" at 0.3 size
        // while "MB" alone is left as is. A null text goes straight to SpannableString.
        Spannable spannable = new SpannableString(text);
        if (!TextUtils.isEmpty(text) && text.length() > 2) {
            spannable.setSpan(new RelativeSizeSpan(PERCENT_TEXT_SCALE), text.length() -2, text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 设置百分比文本，百分号缩小显示
     * @param percent 百分比
     */
    private void setPercentText(int percent) {
        // Only the last character gets the 0.3 span, so a percent symbol longer than one character
        // would be shrunk only in part.
        String text = Integer.toString(percent) + hostActivity.getResources().getString(R.string.symbol_percent);
        Spannable spannable = new SpannableString(text);
        spannable.setSpan(new RelativeSizeSpan(UNIT_TEXT_SCALE), spannable.length() - 1,
            spannable.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPercent.setText(spannable);
    }

    /**
     * A 200 ms fade to 0 with fillAfter keeps infoText blank until FadeOutListener runs the
     * scale-in it was given.
     */
    private void fadeOutInfo(final Animation animIn) {
        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(200);
        fadeOut.setFillAfter(true);
        fadeOut.setAnimationListener(new FadeOutListener(this, animIn));
        infoText.startAnimation(fadeOut);
    }


    /**
     * Runs on the scan start thread before the sub-scans begin: the counters of the last scan are
     * cleared so the stages count from zero.
     */
    final void prepareScan() {
        // The junk total and its flag start from zero, so the third stage cannot show the last
        // run's size.
        PageShareData.getInstance().resetJunkSize(0);
        PageShareData.getInstance().setHasJunk(false);
        junkScanDone = false;
        needsUpdate = false;
        smsDone = false;
        urlDone = false;
        scanMode = 0;
        // With lastItem null, the first snapshot of the new scan never matches in updateStageInfo.
        lastItem = null;
    }

    /** The icon strip starts empty for each scan; the reset runs on the UI thread. */
    final void initScanItems() {
        // Null when onStartPage has not inflated the views yet.
        if (scanItemList != null) {
            scanItemList.post(new Runnable() {
                @Override
                public void run() {
                    scanItemList.reset();
                }
            });
        }
    }

    /**
     * Runs on ScanPageLoaderThread once the last stage is shown: the summary of the finished scan
     * is stored and the statistics session is closed as a finished scan.
     */
    final void doBackgroundWork() {
        // The summary is stored before the session report, so the report is sent after the summary
        // update.
        PageShareData.getInstance().updateSummary();
        recordScanEnd(false);
    }

    /** Each progress frame: the stage counters and the virus label follow the snapshot. */
    final void checkScanStage(ScanSnapshot snapshot) {
        // Stage changes and counter text run first, then the stage 1 virus or threat label.
        updateStageInfo(snapshot);
        updateCategoryText(snapshot);
    }

    /**
     * The title's right button waits while the bar runs and is usable once it is full, for the
     * result pages that show it next. A null snapshot is the start of the bar.
     */
    final void setNextButton(ScanSnapshot snapshot) {
        // Example: a ratio of 0.99 keeps the button disabled and 1.0 enables it; a null snapshot
        // also resets the percent to 0.
        boolean running = snapshot == null || snapshot.ratio < 1.0f;
        hostActivity.getTitleRightButton().setEnabled(!running);
        if (snapshot == null) {
            setPercentText(0);
        }
    }

    /** Called when the whole percent changes. */
    final void onProgressSpeed(int percent) {
        // The percent text is rebuilt with its small percent sign.
        setPercentText(percent);
    }

    /** The bar was stopped before the end: the scan content line is cleared. */
    final void showPausedState() {
        if (tvScanContent != null) {
            tvScanContent.setText("");
        }
        // The expanded flag tells callers to play the collapsing animation later, and the screen
        // lock is released.
        scanButtonExpanded = true;
        releaseWakeLock();
    }

    final boolean isScanButtonExpanded() {
        return scanButtonExpanded;
    }

    /** Folds the stopped state back: the progress circle fades in again. */
    final void playScanButtonCollapsingAnimation(Animation.AnimationListener listener) {
        // alphaInNormalAnim is shared with the title button's fade-in, so the listener set here
        // stays on that animation for later uses.
        scanButtonExpanded = false;
        if (alphaInNormalAnim != null) {
            alphaInNormalAnim.setAnimationListener(listener);
            layoutPbScan.startAnimation(alphaInNormalAnim);
        }
    }

    /** A stop while scanning ends the statistics session as an aborted scan. */
    final void func8ScanStateChanged(boolean paused) {
        // Only a stop does something: SMS and URL scans are cancelled and the session closes as
        // aborted. false is ignored.
        if (paused) {
            stopSmsScan();
            stopUrlScan();
            recordScanEnd(true);
        }
    }

}
