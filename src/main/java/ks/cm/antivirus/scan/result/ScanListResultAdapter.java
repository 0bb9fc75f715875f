/*
 * Backs the scan result list. It draws one row per ScanResultItem in items and uses PageShareData
 * for counts, junk, SMS and URL data. Each row shows one of six sections of a single inflated
 * layout, and its clickable parts are tagged with a ScanItemHolder so that the two click listeners
 * can call back into the action methods here. Single-row actions record pendingItem and
 * currentHolder, start an activity or a dismissal, and are completed later by doCleanVirus or
 * checkPendingResults. The fix-all path starts in startOperations, which sorts the items into
 * queues. autoOperate then works through them one step at a time and is called again after each
 * activity result or dialog until nothing is left. The GlobalPref result-processing flag, written
 * by setFirstRun, stays true while that batch runs.
 */
package ks.cm.antivirus.scan.result;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.common.AppInfoUtil;
import com.alterel.junk.DisplayRow;
import com.alterel.junkstats.DisplayRowStats;
import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;
import com.drarivik.duba.urlSafe.BrowserType;
import com.drarivik.duba.urlSafe.IRiskyUrlHistoryScanner;
import com.drarivik.duba.urlSafe.RiskyUrlHistoryScannerImpl;
import com.drarivik.duba.urlSafe.UrlCount;
import com.drarivik.duba.urlSafe.UrlTraceCleanConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import ks.cm.antivirus.ExtMangement.ExtDownloadCallBack;
import ks.cm.antivirus.ad.BehaviorCode.BehaviorCodeInterface;
import ks.cm.antivirus.ad.scan.AdwareResult;
import ks.cm.antivirus.ad.scan.AdwareScanHelper;
import ks.cm.antivirus.ad.section.engine.model.AdwareInterface;
import ks.cm.antivirus.applock.ui.MiuiInstructionDialog;
import ks.cm.antivirus.common.ui.TypefacedButton;
import ks.cm.antivirus.common.ui.TypefacedTextView;
import ks.cm.antivirus.common.utils.BrowserUtils;
import ks.cm.antivirus.common.utils.ClearBrowserHistoryUtilityProvider;
import ks.cm.antivirus.common.utils.DeviceModelUtil;
import ks.cm.antivirus.common.utils.IClearBrowserHistoryUtility;
import ks.cm.antivirus.common.utils.ScreenUtils;
import ks.cm.antivirus.junk.ui.JunkScanResultDialogHelper;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.ShowDialog;
import ks.cm.antivirus.virusinfo.db.VirusDatabase;
import ks.cm.antivirus.virusinfo.db.VirusInfo;
import ks.cm.antivirus.neweng.HighRiskInfo;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.neweng.leakscan.ExploitDatabase;
import ks.cm.antivirus.neweng.service.IScanEngine;
import ks.cm.antivirus.report.AntivirusReporter;
import ks.cm.antivirus.report.EventDispatcher;
import ks.cm.antivirus.report.UrlCleanOperationEvent;
import ks.cm.antivirus.scan.DeviceAdminHelper;
import ks.cm.antivirus.scan.FakeIdHoleDetailActivity;
import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.scan.ScanSubType;
import ks.cm.antivirus.scan.ScanResultItem;
import ks.cm.antivirus.scan.ScanType;
import ks.cm.antivirus.scan.TowelRootHoleDetailActivity;
import ks.cm.antivirus.scan.TransitionAnimActivity;
import ks.cm.antivirus.scan.VulnerabilityDetailsActivity;
import ks.cm.antivirus.scan.hole.CloudScanController;
import ks.cm.antivirus.scan.hole.FakeIdGuard;
import ks.cm.antivirus.scan.result.v2.Adapter2ScanResultCallback;
import ks.cm.antivirus.scan.sms.InboxSmsMessage;
import ks.cm.antivirus.utils.ApkIconLoader;
import ks.cm.antivirus.utils.AppUtils;
import ks.cm.antivirus.utils.DeviceUtils;
import ks.cm.antivirus.utils.GetDrawable;
import ks.cm.antivirus.utils.PackageUtils;

public class ScanListResultAdapter extends BaseScanResultAdapter<ScanResultItem>{
    public static LinkedList<ScanResultItem> sharedItemList;

    private static final int MODE_SINGLE = 1;
    private static final int MODE_DOUBLE = MODE_SINGLE + 1;
    private static final int MODE_TRIPLE = MODE_DOUBLE + 1;

    /**
     * Request codes for startActivityForResult: settings 100, uninstall 101, and then 104 through
     * 109. Results come back to the host activity under these values, so changing one means
     * changing whatever compares against it.
     */
    public static final int REQUEST_CODE_SETTINGS = 100;
    public static final int REQUEST_CODE_UNINSTALL = REQUEST_CODE_SETTINGS + 1;
    public static final int REQUEST_CODE_VULNERABILITY = REQUEST_CODE_UNINSTALL + 3;
    public static final int REQUEST_CODE_OTHER = REQUEST_CODE_UNINSTALL + 4;
    public static final int REQUEST_CODE_106 = REQUEST_CODE_UNINSTALL + 5;
    public static final int REQUEST_CODE_TOWEL_ROOT = REQUEST_CODE_UNINSTALL + 6;
    public static final int REQUEST_CODE_RISKY_URL = REQUEST_CODE_UNINSTALL + 7;
    public static final int REQUEST_CODE_FAKE_ID = REQUEST_CODE_UNINSTALL + 8;


    static final int OPERATE_NONE = 0;
    static final int OPERATE_ONE = OPERATE_NONE + 1;
    static final int OPERATE_TWO = OPERATE_ONE + 1;

    static final String TAG = ScanListResultAdapter.class.getSimpleName();

    /**
     * These are copied from PageShareData getters in setItems and reset to zero in clearItems. To
     * see what each one holds, read the getter used in setItems rather than relying on the field
     * name.
     */
    public int virusCount;
    public int adwareCount;
    public int sysHoleCount;
    public int riskyUrlCount;
    public int protectCount;
    public boolean hasRisks;
    public boolean hasInstallMonitor;
    /**
     * Set to true by setItems once a list has been supplied; nothing here sets it back to false.
     */
    public boolean loaded;

    /**
     * Queue built by startOperations from every item that has an apkResult; autoOperate removes
     * items from the front one at a time.
     */
    public LinkedList<ScanResultItem> pendingOperations;
    /**
     * Items that fit none of the other queues in startOperations; the last stage of autoOperate
     * reports and removes the protection items at the front of it.
     */
    public LinkedList<ScanResultItem> otherItems;

    /**
     * Starts true so that the first getView call can auto-open a detail dialog through
     * showFirstItemDetail. It is separate from setFirstRun, which writes a GlobalPref flag instead
     * of this field.
     */
    private boolean firstRun = true;


    final Activity activity;
    final LayoutInflater inflater;
    /**
     * Holds the same list object that was passed to setItems, so removals made here also change
     * the caller's list.
     */
    ArrayList<ScanResultItem> items;

    /**
     * When false, showFirstItemDetail never opens a dialog on its own.
     */
    private final boolean allowAutoRun;

    /**
     * Target TextView for ad SDK text. queryAppInfo or showItemDetail sets it, and showAdSdkInfo
     * writes to it once and then clears it.
     */
    private TextView adSdkInfoView;

    /**
     * Hook that setItems calls after refreshing the counts; any exception it throws is caught and
     * printed there.
     */
    public void onListUpdated() {

    }

    @Override
    public void setItems(ArrayList<ScanResultItem> items) {
        // Both listeners are disabled during dismissals and the batch run, so a fresh list turns
        // them back on.
        itemClickListener.setEnabled(true);
        detailClickListener.setEnabled(true);
        loaded = true;
        this.items = items;
        virusCount = PageShareData.getInstance().getVirusAndAdCount();
        adwareCount = PageShareData.getInstance().getHoleCount();
        sysHoleCount = PageShareData.getInstance().getProtectCount();
        riskyUrlCount = PageShareData.getInstance().getHoleResultCount();
        protectCount = PageShareData.getInstance().getCheatSmsCount();
        // True when the sum of the three URL category counts is positive; for example, 0 + 2 + 0
        // gives true.
        hasRisks = (PageShareData.getInstance().getUrlFinancialCount() + PageShareData.getInstance().getUrlMedicalCount() + PageShareData.getInstance().getUrlXxxCount() > 0 ? true : false);
        hasInstallMonitor = PageShareData.getInstance().hasJunk();
        try {
            onListUpdated();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ScanListResultAdapter$ICleanJunkFinish cleanJunkFinishListener = new JunkFinishCallback(this);

    /**
     * These are assigned only when the cheat SMS detail dialog is built in showItemDetail;
     * updateSmsHeader dereferences them, so it must not run before that dialog exists.
     */
    private TypefacedTextView smsInfoView;
    private TypefacedButton smsCleanButton;
    private TypefacedButton smsCloseButton;

    /**
     * Started by loadSmsDetails, and only when PageShareData holds at least one cheat SMS.
     */
    private SmsClearTask smsLoadTask;
    /**
     * Set by startUninstall when the target package is an active device admin, and null otherwise;
     * takeDeviceAdminRequest hands it out once.
     */
    private ComponentEntry deviceAdminRequest;
    /**
     * Row whose detail opened RiskyUrlDetailActivity. onSmsAction and checkRiskyUrlFixed act on it
     * later.
     */
    public ScanItemHolder pendingRiskyHolder;
    /**
     * Row whose system hole detail activity was opened by showItemDetail; onCleanHole dismisses it
     * and isNoSystemHole tests it for null.
     */
    public ScanItemHolder pendingHoleHolder;
    ScanItemHolder currentHolder;
    /**
     * Item of the current single-row action, set in onItemOperate. doCleanVirus and
     * checkPendingResults read it, and checkAutoStartResult, checkAppHoleResult and goToTransition
     * clear it.
     */
    public ScanResultItem pendingItem;
    public boolean appHolePending;
    /**
     * Batch-side app hole check: checkAppHoleResult looks at this pair only while pendingItem is
     * null.
     */
    public ScanResultItem appHoleItem;
    public boolean autoStartPending;
    /**
     * Auto-start protection item found by startOperations. autoOperate shows its instruction
     * dialog while the item is non-null, and checkAutoStartResult settles it once autoStartPending
     * is true.
     */
    public ScanResultItem autoStartItem;
    /**
     * Set by startOperations; while it is non-null, autoOperate shows the junk dialog instead of
     * finishing.
     */
    public ScanResultItem junkItem;
    /**
     * Item that autoOperate last took from pendingOperations. onUninstallResult checks it, and
     * getCurrentResult dereferences it.
     */
    public ScanResultItem currentItem;
    boolean requestInFlight = false;

    ScanListResultAdapter$IOperateFinish operateFinishListener;
    boolean operating;
    /**
     * Set to true at the end of clearRiskyItems; clearBrowserHistory acts only while it is true
     * and resets it first.
     */
    private boolean browserHistoryCleared = false;
    public LinkedList<ScanResultItem> systemHoles;
    /**
     * Virus family cache keyed by the lower-cased family key. getView stores an entry only when
     * the key is non-null and the database description is non-empty.
     */
    private final HashMap<String, AppInfoEntry> appInfoCache = new HashMap<String, AppInfoEntry>();
    /**
     * Filled by loadDefaults from two string resources; the details resource is split on ';'.
     */
    private String[] defaultDetails;
    private String defaultType;

    /**
     * Ad lookup results keyed by package name; only non-null results are stored, so a package with
     * no result is queried again each time its dialog opens.
     */
    private final HashMap<String, AdwareResult> adCache = new HashMap<String, AdwareResult>();

    /**
     * itemClickListener is attached to action buttons and detailClickListener to detail areas.
     * Both are disabled during dismissals and the batch run, and setItems and the last stage of
     * autoOperate turn them back on.
     */
    final ItemActionClickListener itemClickListener;
    private final ItemClickListener detailClickListener;

    /**
     * Passed as the cancel listener of the auto-start instruction dialog opened by autoOperate.
     */
    final DialogInterface.OnCancelListener dialogCancelListener = new ScanResultCancelListener(this);

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Both are set to true by goToTransition and can also be changed through the setters at the
     * end of the class.
     */
    public boolean isTransitioning;
    public boolean transitionFinished;

    /**
     * The three detail arrays, one per protection subtype, supply the bullet rows of the
     * protection dialog in showItemDetail.
     */
    private final int[] protectInstallDetails = new int[] {
            R.string.intl_scan_result_type_protect_install_detail_1,
            R.string.intl_scan_result_type_protect_install_detail_2,
            R.string.intl_scan_result_type_protect_install_detail_3,
    };

    private final int[] protectUrlDetails = new int[] {
            R.string.intl_scan_result_type_protect_url_detail_1,
            R.string.intl_scan_result_type_protect_url_detail_2,
    };

    private final int[] protectCloudDetails = new int[] {
            R.string.intl_scan_result_type_protect_cloud_detail_1,
            R.string.intl_scan_result_type_protect_cloud_detail_2,
    };

    /**
     * Parallel arrays indexed 0 for install, 1 for URL and 2 for cloud protection, matching the
     * index chosen in showItemDetail; all three must keep the same order.
     */
    private final int[] protectIcons = new int[] {
            R.drawable.intl_icon_real_time_detail,
            R.drawable.intl_icon_protect_website_detail,
            R.drawable.intl_icon_auto_update_detail,
    };

    private final int[] protectTitles = new int[] {
            R.string.intl_scan_result_type_protect_install,
            R.string.intl_scan_result_type_protect_url,
            R.string.intl_scan_result_type_protect_cloud,
    };

    private final int[] protectReasons = new int[] {
            R.string.intl_scan_result_type_protect_install_detail,
            R.string.intl_scan_result_type_protect_url_detail,
            R.string.intl_scan_result_type_protect_cloud_detail,
    };


    public boolean animating = false;
    /**
     * startTransitionAnimation schedules message 1 on this handler. queryAppInfo passes it,
     * together with the value 2, to ExtDownloadCallBack, and the SMS list adapter receives it as
     * well.
     */
    private final Handler animHandler;

    /**
     * Reported with every action event. It starts at 1, doFixItem sets it to 2 for protection
     * items, and startOperations, onSmsAction with op 1 and onCleanHole set it to 3.
     */
    byte operateState = 1;

    public ScanListResultAdapter(Activity activity, boolean allowAutoRun) {
        // The handler and both click listeners are built first, because they need this adapter and
        // every later method uses them.
        this.animHandler = new ScanResultHandler(this);
        this.itemClickListener = new ItemActionClickListener(this);
        this.detailClickListener = new ItemClickListener(this);
        isTransitioning = false;
        transitionFinished = false;
        this.activity = activity;
        this.allowAutoRun = allowAutoRun;

        inflater = LayoutInflater.from(this.activity);
        items = new ArrayList<ScanResultItem>();

        // Clears the GlobalPref result-processing flag, so a new adapter is not treated as being
        // in the middle of a batch and startOperations can run.
        setFirstRun(false);
        loadDefaults();
    }

    /**
     * With a zero count, shows the title string and the close button; otherwise it formats the
     * count into the total template and shows the clean button. For example, a count of 3 shows
     * the total text with 3 and hides the close button.
     */
    private void updateSmsHeader(int count) {
        if (count == 0) {
            smsInfoView.setText(activity.getResources().getString(R.string.intl_scan_result_type_sms_tile));
            smsCleanButton.setVisibility(View.GONE);
            smsCloseButton.setVisibility(View.VISIBLE);
        }
        else {
            String text = activity.getResources().getString(R.string.intl_scan_result_type_sms_total);
            smsInfoView.setText(String.format(text, count));
            smsCleanButton.setVisibility(View.VISIBLE);
            smsCloseButton.setVisibility(View.GONE);
        }
    }

    private void queryAppInfo(String pkg, TextView target) {
        // Stored before the engine check, so the view stays registered even when no engine is
        // available and nothing will fill it.
        adSdkInfoView = target;
        ExtDownloadCallBack back = new ExtDownloadCallBack(animHandler, 2);

        IScanEngine engine = PageShareData.getInstance().getScanEngine();
        if (engine == null) {
            return;
        }

        try {
            // Asks the scan engine for extra package info. The reply comes back through the
            // callback built on animHandler, not as a return value.
            engine.loadExtInfo(pkg, back, 0);
        }
        catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes up to three SDK names plus a count suffix into the waiting view, then clears the view
     * reference so that a later reply cannot overwrite another dialog.
     */
    void showAdSdkInfo(final AdwareInterface.IAdwareResultExt result) {
        if (adSdkInfoView == null || result == null) {
            return;
        }

        List<String> names = result.getNames();

        // Two fixed SDK names are removed from the returned list itself before counting, so they
        // appear neither in the names nor in the size passed to the suffix.
        if (names != null) {
            names.remove("admob");
            names.remove("doubleclick");
        }

        StringBuilder text = new StringBuilder();
        int count = 0;
        int size = names != null ? names.size() : 0;
        // Lists at most three SDK names
        for (int i = 0; i < size; i++) {
            // The loop stops on the third name or the last one, and a comma follows every name
            // before that. For example, [a, b, c, d] gives "a, b, c", [a] gives "a", and an empty
            // list leaves only the suffix.
            if (++count == 3 || (i == size - 1)) {
                text.append(names.get(i));
                break;
            }
            text.append(names.get(i)).append(", ");
        }

        // The suffix is formatted with the size of the list after removal, not with the number of
        // names shown.
        text.append(activity.getString(R.string.intl_scan_result_detail_ad_sdk_info, size));

        adSdkInfoView.setText(text.toString());
        adSdkInfoView = null;
    }

    public void loadDefaults() {
        // Split on ';', so each segment becomes one bullet row in the virus detail dialog when no
        // database text is found.
        defaultDetails = activity.getString(R.string.intl_install_monitor_notice_default_detail).split(";");
        defaultType = activity.getString(R.string.intl_install_monitor_notice_default_type);
    }

    public void setOperateFinishListener(ScanListResultAdapter$IOperateFinish listener) {
        operateFinishListener = listener;
    }

    /**
     * Dismisses the holder's header view with a DeleteFileDismissCallback that carries the holder.
     * Item clicks are turned off first, and any exception during setup is discarded.
     */
    void doDeleteVirus(final ScanItemHolder holder) {
        try {
            Log.i(TAG,"\u3010ScanListResultAdapter.doDeleteVirus()\u3011\u3010item=" + holder + "\u3011" + "Robin, item.itemView:" + holder.headerView);

            DismissItemFunction df = new DismissItemFunction(holder.headerView, new DeleteFileDismissCallback(this, holder));
            itemClickListener.setEnabled(false);
            df.dismiss(holder.headerView);
        }
        catch (Exception e) {
        }
    }

    /**
     * Chooses the action for a tapped row. A system app opens its settings page so it can be
     * disabled; a hole with fix type 1 opens an update link or the store; anything else is
     * uninstalled. pendingItem and currentHolder are recorded first so that the returning result
     * can be matched to this row.
     */
    void onItemOperate(final ScanItemHolder item) {
        pendingItem = item.scanDb;
        currentHolder = item;

        if (item.scanDb.isSystemApp) {
            Intent i = AppUtils.getAppDetailsIntent(item.scanDb.apkResult.getPackageName());
            // The settings page is started with REQUEST_CODE_SETTINGS, and that result leads to
            // doCleanVirus.
            activity.startActivityForResult(i, REQUEST_CODE_SETTINGS);
            ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();

            Toast toast = new Toast(activity);
            // Each hint toast below is posted 1000 ms after the settings activity has been
            // requested; a package that is already disabled gets no toast.
            if (DeviceUtils.isMiui()) {
                View view = LayoutInflater.from(activity).inflate(R.layout.intl_instruction_toast_bottom_miui_layout, null);
                TextView text = (TextView) view.findViewById(R.id.toastInfo);
                text.setText(activity.getString(R.string.intl_instruction_toast_hint_2));

                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(view);
                toast.setGravity(Gravity.BOTTOM, 0, 180);

                new Handler().postDelayed(new ShowToastRunnable(this, toast), 1000);
            } else if (!AppUtils.canOpenDetails(activity, item.scanDb.apkResult.getPackageName())) {
                View view = LayoutInflater.from(activity).inflate(R.layout.intl_instruction_toast_layout, null);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(view);
                toast.setGravity(Gravity.TOP, 0, 100);

                new Handler().postDelayed(new ShowToastRunnable2(this, toast), 1000);
            } else if (!ResultHelper.isPackageDisabled(activity, item.scanDb.apkResult.getPackageName())) {
                View view = LayoutInflater.from(activity).inflate(R.layout.intl_instruction_toast_bottom_layout, null);
                TextView text = (TextView) view.findViewById(R.id.toastInfo);

                RelativeLayout instruction_toast_layout = (RelativeLayout) view.findViewById(R.id.instruction_toast_layout);
                text.setText(activity.getString(R.string.intl_instruction_toast_hint_2));

                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(view);
                instruction_toast_layout.setBackgroundResource(R.drawable.intl_instruction_toast_top_3);
                toast.setGravity(Gravity.TOP, 0, 100);

                new Handler().postDelayed(new ShowToastRunnableAlt(this, toast), 1000);
            }
        }
        else if (ResultHelper.getHoleFixType(item.scanDb.apkResult) == 1) {
            try {
                String url = ResultHelper.getUpdateUrl(item.scanDb.apkResult);
                // "None".equals comes first, so a null URL is safe there; both "None" and null
                // fall through to the store listing.
                if (!"None".equals(url) && url != null) {
                    Intent webIntent = new Intent();
                    webIntent.setAction("android.intent.action.VIEW");
                    webIntent.setData(Uri.parse(url));
                    activity.startActivity(webIntent);

                } else {
                    ResultHelper.openAppInMarket(activity, item.scanDb.apkResult.getPackageName());
                }

                // The same values are recorded again after the intent starts; an exception from
                // the intent or the store call is discarded, leaving the earlier values in place.
                currentHolder = item;
                pendingItem = item.scanDb;

            } catch (Exception e) {

            }
        }
        else {
            // The two device branches inflate the same layout and differ only in gravity and
            // offset.
            Toast toast = new Toast(activity);
            toast.setDuration(Toast.LENGTH_LONG);
            if (DeviceUtils.isMiui()) {
                View view = LayoutInflater.from(activity).inflate(R.layout.intl_instruction_toast_bottom_miui_layout, null);
                TextView text = (TextView) view.findViewById(R.id.toastInfo);
                text.setText(activity.getString(R.string.intl_instruction_toast_hint_1));
                toast.setView(view);
                toast.setGravity(Gravity.BOTTOM, 0, 230);
            }
            else {
                View view = LayoutInflater.from(activity).inflate(R.layout.intl_instruction_toast_bottom_miui_layout, null);
                TextView text = (TextView) view.findViewById(R.id.toastInfo);
                text.setText(activity.getString(R.string.intl_instruction_toast_hint_1));
                toast.setView(view);
                toast.setGravity(Gravity.CENTER, 0, -300);
            }
            toast.show();

            // Uninstalls under REQUEST_CODE_SETTINGS instead of REQUEST_CODE_UNINSTALL, so the
            // single-row result is handled by doCleanVirus.
            startUninstall(item.scanDb.apkResult.getLabel(), item.scanDb.apkResult.getPackageName(), REQUEST_CODE_SETTINGS);
            operating = true;
        }
    }

    /**
     * Run after the user returns from settings or uninstall. A system app counts as handled when
     * it is now disabled, and any other app when it is no longer installed; in those cases the
     * package is marked, reported with code 7 for disabled or 1 for removed, and its row
     * dismissed. Otherwise the row stays. currentHolder must be non-null whenever pendingItem is.
     */
    public void doCleanVirus() {
        if (pendingItem != null) {
            String pkg = pendingItem.apkResult.getPackageName();

            boolean frozen = pendingItem.isSystemApp && !ResultHelper.isPackageEnabled(activity, pkg);

            if (frozen || !pendingItem.isSystemApp && !AppUtils.isPackageInstalled(pkg)) {
                GlobalPref.getInstance().markPackageHandled(pkg);
                AntivirusReporter.getInstance().reportApkAction(pendingItem.apkResult, frozen ? (byte) 7 : (byte) 1, operateState);

                DismissItemFunction df = new DismissItemFunction(currentHolder.headerView, new DismissItemCallback(this));
                itemClickListener.setEnabled(false);
                df.dismiss(currentHolder.headerView);
            }
        }
    }

    /**
     * Does nothing at all when there is no scan engine, not even the dismissal. Otherwise it
     * reports the action by type, and then dismisses the row even if the engine call threw.
     */
    void doFixItem(final ScanItemHolder item) {
        IScanEngine engine = PageShareData.getInstance().getScanEngine();
        if (engine != null) {
            try {
                if (item.scanDb.type == ScanType.SCAN_TYPE_APP_HOLE) {
                    // An app hole row without an apkResult skips the engine call and the report
                    // but is still dismissed below.
                    if (item.scanDb.apkResult != null) {
                        engine.getApkResult(item.scanDb.apkResult.getPackageName());
                        AntivirusReporter.getInstance().reportApkAction(item.scanDb.apkResult, (byte) 2, operateState);
                    }
                }
                else if (item.scanDb.type == ScanType.SCAN_TYPE_PROTECT) {
                    // Protection items switch operateState to 2 before reporting, and every later
                    // report carries that value until something changes it.
                    operateState = 2;
                    AntivirusReporter.getInstance().reportProtectAction(item.scanDb.subType, new Byte[] { 2, operateState });
                }
                else {
                    engine.getApkResult(item.scanDb.apkResult.getPackageName());
                    AntivirusReporter.getInstance().reportApkAction(item.scanDb.apkResult, (byte) 2, operateState);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            DismissItemFunction df = new DismissItemFunction(item.headerView, new DismissProtectCallback(this, item));
            itemClickListener.setEnabled(false);
            df.dismiss(item.headerView);
        }
    }

    /**
     * op 1 dismisses the risky URL row with operateState 3 and a reload callback, and op 2 runs
     * the fix path. Other values, or a null pendingRiskyHolder, do nothing.
     */
    public void onSmsAction(int op) {
        if (op == 1 && pendingRiskyHolder != null) {
            operateState = 3;
            doDismissSysHole(pendingRiskyHolder);
        }
        else if (op == 2 && pendingRiskyHolder != null) {
            doFixRiskyUrl(pendingRiskyHolder);
        }
    }

    void doFixRiskyUrl(final ScanItemHolder item) {
        // Resets the URL-trace notification flags before the row leaves the list.
        UrlTraceCleanConfig.resetAllNotifyFlags();

        DismissItemFunction df = new DismissItemFunction(item.headerView, new DismissRiskyUrlCallback(this, item));
        itemClickListener.setEnabled(false);
        df.dismiss(item.headerView);
    }

    /**
     * Same dismissal as doDismissItem, except that the follow-up is a ReloadDismissCallback rather
     * than an UpdateDismissCallback.
     */
    void doDismissSysHole(final ScanItemHolder item) {
        DismissItemFunction df = new DismissItemFunction(item.headerView, new ReloadDismissCallback(this));
        itemClickListener.setEnabled(false);
        df.dismiss(item.headerView);
    }

    void doDismissItem(final ScanItemHolder item) {
        DismissItemFunction df = new DismissItemFunction(item.headerView, new UpdateDismissCallback(this));
        itemClickListener.setEnabled(false);
        df.dismiss(item.headerView);
    }

    /** Trusts the row's app through the engine, as the install notice does, and dismisses the row. */
    static void removeItem(final ScanListResultAdapter adapter, final ScanItemHolder item) {
        // A row with no apkResult skips the trust call and is only dismissed.
        if (item.scanDb.apkResult != null) {
            PageShareData.getInstance().trustApp(item.scanDb.apkResult.getPackageName());
        }
        adapter.doDismissItem(item);
    }

    /**
     * Used by onCleanHole for the system hole row, with a HoleDismissCallback that carries the
     * holder; exceptions during setup are discarded.
     */
    void doDismissRiskyUrl(final ScanItemHolder item) {
        try {
            DismissItemFunction df = new DismissItemFunction(item.headerView, new HoleDismissCallback(this, item));
            itemClickListener.setEnabled(false);
            df.dismiss(item.headerView);
        }
        catch (Exception e) {

        }
    }

    /**
     * The auto-start subtype opens the instruction dialog and returns without dismissing; the
     * runnable given to that dialog receives this adapter and the holder. Every other protection
     * row is dismissed with a ProtectDismissCallback.
     */
    final void handleItemAction(final ScanItemHolder item) {
        if (item.scanDb.subType == ScanSubType.PROTECT_MIUI_AUTO_START) {
            new MiuiInstructionDialog(activity, new SetCurrentItemRunnable(this, item), null).showInstruction(false);
            return;
        }
        try {
            DismissItemFunction df = new DismissItemFunction(item.headerView, new ProtectDismissCallback(this, item));
            itemClickListener.setEnabled(false);
            df.dismiss(item.headerView);
        }
        catch (Exception e) {

        }
    }

    final void handleJunkAction(final ScanItemHolder item) {
        DismissItemFunction df = new DismissItemFunction(item.headerView, new RefreshDismissCallback(this));
        itemClickListener.setEnabled(false);
        df.dismiss(item.headerView);
    }

    /**
     * Removes only the first junk row; the break keeps the loop from reading past the shortened
     * list. The list is refreshed even if no row matched, and the junk data in PageShareData is
     * cleared even when items is null.
     */
    final void removeJunkItem() {
        if (items != null) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (items.get(i).type == ScanType.SCAN_TYPE_JUNK) {
                    items.remove(i);
                    break;
                }
            }

            notifyDataSetChanged();
        }

        PageShareData.getInstance().clearJunk();
    }

    /**
     * Reuses the row view through its tag. On the first inflate, every section's views are looked
     * up once and stored in a ScanResultViewHolder, so later binds only change visibility, text
     * and listeners.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScanResultViewHolder holder = null;
        if (convertView == null) {
            holder = new ScanResultViewHolder(this);
            convertView = inflater.inflate(R.layout.intl_activity_layout_scanresult_item, null);

            holder.contentView = convertView.findViewById(R.id.risky_url_item);
            holder.thumbIcon = (ImageView) convertView.findViewById(R.id.risky_url_logo);
            holder.labelText = (TextView) convertView.findViewById(R.id.risky_url_title);
            holder.valueText = (TextView) convertView.findViewById(R.id.risky_url_title_notify);
            holder.descText = (TextView) convertView.findViewById(R.id.risky_url_text_notify);
            holder.buttonBar = convertView.findViewById(R.id.risky_url_detail_operator);
            holder.primaryButton = (Button) convertView.findViewById(R.id.btnIgnore);
            holder.secondaryButton = (Button) convertView.findViewById(R.id.btnClean);
            holder.expandView = convertView.findViewById(R.id.sms_item);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.sms_logo);
            holder.noteText = (TextView) convertView.findViewById(R.id.sms_name);
            holder.lockText = (TextView) convertView.findViewById(R.id.sms_type);
            // setSelected(true) on these single-line labels lets a marquee ellipsize setting in
            // the layout scroll the text.
            holder.lockText.setSelected(true);
            holder.headingText = (TextView) convertView.findViewById(R.id.smsTitle);
            holder.dateText = (TextView) convertView.findViewById(R.id.smsNumber);
            holder.ruleView = convertView.findViewById(R.id.sms_operator_group);
            holder.amountText = (TextView) convertView.findViewById(R.id.sms_operator_text);
            holder.tailView = convertView.findViewById(R.id.sms_detail_operator);
            holder.badgeIcon = (ImageView) convertView.findViewById(R.id.sms_operator_logo);
            holder.sepView = convertView.findViewById(R.id.virus_item);
            holder.flagIcon = (ImageView) convertView.findViewById(R.id.logo);
            holder.ratingText = (TextView) convertView.findViewById(R.id.name);
            holder.versionText = (TextView) convertView.findViewById(R.id.type);
            holder.versionText.setSelected(true);
            holder.progressView = convertView.findViewById(R.id.operator_group);
            holder.rightText = (TextView) convertView.findViewById(R.id.operator_text);
            holder.container = convertView.findViewById(R.id.detail_operator);
            holder.icon = (ImageView) convertView.findViewById(R.id.operator_logo);
            holder.divider = convertView.findViewById(R.id.apphole_item);
            holder.arrow = (ImageView) convertView.findViewById(R.id.apphole_logo);
            holder.titleText = (TextView) convertView.findViewById(R.id.apphole_name);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.apphole_type);
            holder.subtitleText.setSelected(true);
            holder.actionLayout = convertView.findViewById(R.id.apphole_operator_group);
            holder.sizeText = (TextView) convertView.findViewById(R.id.apphole_operator_text);
            holder.bottomBar = convertView.findViewById(R.id.apphole_detail_operator);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.apphole_operator_logo);
            holder.lineView = convertView.findViewById(R.id.hole_item);
            holder.warningIcon = (ImageView) convertView.findViewById(R.id.hole_logo);
            holder.detailText = (TextView) convertView.findViewById(R.id.hole_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.hole_type);
            holder.contentLayout = convertView.findViewById(R.id.hole_operator_group);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.hole_operator_logo);
            holder.countText = (TextView) convertView.findViewById(R.id.hole_operator_text);
            holder.holeDetailOperator = convertView.findViewById(R.id.hole_detail_oprator);
            holder.headerView = convertView.findViewById(R.id.protect_item);
            holder.appIcon = (ImageView) convertView.findViewById(R.id.protect_operator_logo);
            holder.statusText = (TextView) convertView.findViewById(R.id.protect_operator_text);
            holder.shieldIcon = (ImageView) convertView.findViewById(R.id.protect_logo);
            holder.pathText = (TextView) convertView.findViewById(R.id.protect_type);
            holder.summaryText = (TextView) convertView.findViewById(R.id.protect_detail);
            holder.clickArea = convertView.findViewById(R.id.protect_operator_group);
            holder.nameText = (TextView) convertView.findViewById(R.id.protect_operator_text);
            holder.footerView = convertView.findViewById(R.id.protect_detail_oprator);
            convertView.setTag(holder);
        }
        else {
            holder = (ScanResultViewHolder) convertView.getTag();
        }

        ScanType type = items.get(position).type;
        ScanResultItem data = items.get(position);

        // A new ScanItemHolder is made on each bind and set as the tag of the clickable views
        // below, so the listeners always receive the item currently shown, not the one from when
        // the view was first inflated.
        ScanItemHolder sih = new ScanItemHolder( data, convertView, holder.contentLayout,holder.contentLayout );
        switch (type) {
            // Protection row: only the header section is visible, the footer opens the detail
            // dialog, and the click area runs the action through itemClickListener.
            case SCAN_TYPE_PROTECT: {
                holder.contentView.setVisibility(View.GONE);
                holder.expandView.setVisibility(View.GONE);
                holder.sepView.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.GONE);
                holder.headerView.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.GONE);

                holder.footerView.setTag(sih);
                holder.footerView.setOnClickListener(detailClickListener);

                holder.nameText.setText(R.string.intl_scan_result_type_protect_enable);

                if (data.subType == ScanSubType.PROTECT_CLOUD) {
                    holder.shieldIcon.setImageResource(R.drawable.intl_icon_auto_update);
                    holder.pathText.setText(R.string.intl_scan_result_type_protect_cloud);
                    holder.summaryText.setText(R.string.intl_scan_result_type_protect_cloud_detail);
                }
                else if (data.subType == ScanSubType.PROTECT_INSTALL) {
                    holder.shieldIcon.setImageResource(R.drawable.intl_icon_real_time);
                    holder.pathText.setText(R.string.intl_scan_result_type_protect_install);
                    holder.summaryText.setText(R.string.intl_scan_result_type_protect_install_detail);
                }
                else if( data.subType == ScanSubType.PROTECT_URL ){
                    holder.shieldIcon.setImageResource(R.drawable.intl_icon_protect_website);
                    holder.pathText.setText(R.string.intl_scan_result_type_protect_url_notify);
                    holder.summaryText.setText(R.string.intl_scan_result_type_protect_url_notify_detail);
                }
                else if (data.subType == ScanSubType.PROTECT_MIUI_AUTO_START) {
                    holder.shieldIcon.setImageResource(R.drawable.intl_icon_real_time);
                    holder.pathText.setText(R.string.intl_scan_result_type_enable_auto_start_title);
                    holder.summaryText.setText(R.string.intl_scan_result_type_enable_auto_start_desc);
                }

                holder.appIcon.setImageResource(R.drawable.virus_detail_activity_item_protect_enable);
                holder.statusText.setText(R.string.intl_scan_result_type_protect_enable);

                holder.clickArea.setEnabled(true);
                holder.clickArea.setTag(sih);
                holder.clickArea.setOnClickListener(itemClickListener);
                break;
            }

            // Junk row: the shown size is getTotalSize() plus getSize() from DisplayRowStats over
            // the current junk list, formatted with AppInfoUtil.
            case SCAN_TYPE_JUNK: {
                holder.contentView.setVisibility(View.GONE);
                holder.expandView.setVisibility(View.GONE);
                holder.sepView.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.VISIBLE);
                holder.headerView.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);

                List<DisplayRow> list = PageShareData.getInstance().getJunkItems();
                DisplayRowStats stats = new DisplayRowStats(list);
                long junk = stats.getTotalSize() + stats.getSize();

                String primaryText = activity.getString(R.string.intl_scan_junk_app_primary, AppInfoUtil.formatSize(junk));

                holder.warningIcon.setImageResource(R.drawable.intl_icon_clean_junk);
                // Html.fromHtml is used so that markup inside the string resource is drawn as
                // styled text.
                holder.detailText.setText(Html.fromHtml(primaryText));
                holder.timeText.setText(R.string.intl_scan_junk_app_secondary);
                holder.timeText.setTextColor(activity.getResources().getColor(R.color.intl_antiharass_item_color_gray));
                holder.typeIcon.setImageResource(R.drawable.intl_icon_clean_junk_btn);
                holder.countText.setText(R.string.intl_scan_junk_clean_up_btn);
                holder.countText.setTextColor(activity.getResources().getColor(R.color.intl_junk_scan_junk_size));

                holder.holeDetailOperator.setTag(sih);
                holder.holeDetailOperator.setOnClickListener(detailClickListener);

                holder.contentLayout.setEnabled(true);
                holder.contentLayout.setTag(sih);
                holder.contentLayout.setOnClickListener(itemClickListener);
                break;
            }

            // System hole row. Its title, brief and button text are picked by subtype, and then
            // isUpdate decides between the repaired look and the active one.
            case SCAN_TYPE_SYS_HOLE: {
                holder.contentView.setVisibility(View.GONE);
                holder.expandView.setVisibility(View.GONE);
                holder.sepView.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.VISIBLE);
                holder.headerView.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);

                holder.holeDetailOperator.setTag(sih);
                holder.holeDetailOperator.setOnClickListener(detailClickListener);

                if ( data.subType == ScanSubType.HOLE_SMS )
                {
                    holder.warningIcon.setImageResource( R.drawable.intl_icon_loophole_sms );
                    holder.detailText.setText(R.string.intl_scan_result_type_hole_sms);
                    holder.timeText.setText(R.string.intl_scan_result_type_hole_sms_brief);
                    holder.countText.setText(R.string.intl_scan_result_type_hole_repair);
                }
                else if (data.subType == ScanSubType.HOLE_TOWEL_ROOT)
                {
                    holder.warningIcon.setImageResource(R.drawable.intl_icon_loophole_towelroot);
                    holder.detailText.setText(R.string.intl_scan_result_type_hole_towelroot);
                    holder.timeText.setText(R.string.intl_scan_result_type_hole_towelroot_brief);
                    holder.typeIcon.setImageResource(R.drawable.virus_detail_activity_item_virus_repair);
                    holder.countText.setText(R.string.intl_scan_result_type_towel_root_defense);
                }
                else if (data.subType == ScanSubType.HOLE_FAKE_ID)
                {
                    holder.warningIcon.setImageResource(R.drawable.intl_icon_loophole_fakeid);
                    holder.detailText.setText(R.string.intl_scan_result_type_hole_fakeid_text);
                    holder.timeText.setText(R.string.intl_scan_result_type_hole_fakeid_brief);
                    holder.typeIcon.setImageResource(R.drawable.virus_detail_activity_item_virus_repair);
                    holder.countText.setText(R.string.intl_scan_result_type_fakeid_defense);
                }


                // A repaired hole shows the repaired label with no icon and zero top margin, and
                // its button is disabled and not clickable, so it gets no action listener.
                if (data.isUpdate) {
                    holder.contentLayout.setEnabled(false);
                    holder.contentLayout.setClickable(false);
                    holder.countText.setText(R.string.intl_scan_result_type_hole_repaired);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.countText.getLayoutParams();
                    lp.topMargin = 0;
                    holder.countText.setLayoutParams( lp );
                    holder.typeIcon.setVisibility(View.GONE);

                    holder.timeText.setTextColor(Color.parseColor("#66000000"));
                    holder.countText.setTextColor(Color.parseColor("#66000000"));
                }
                else {
                    holder.contentLayout.setEnabled(true);
                    holder.timeText.setTextColor(Color.parseColor("#be3737"));
                    holder.countText.setTextColor(Color.parseColor("#2a7fe9"));
                    holder.typeIcon.setVisibility(View.VISIBLE);

                    holder.contentLayout.setTag(sih);
                    holder.contentLayout.setOnClickListener(itemClickListener);
                }
                break;
            }



            // App hole row: fix type 1 from ResultHelper shows the update label, and any other
            // value shows uninstall.
            case SCAN_TYPE_APP_HOLE: {
                holder.contentView.setVisibility(View.GONE);
                holder.expandView.setVisibility(View.GONE);
                holder.sepView.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.GONE);
                holder.headerView.setVisibility(View.GONE);
                holder.divider.setVisibility(View.VISIBLE);

                IApkResult file = data.apkResult;

                holder.bottomBar.setTag(sih);
                holder.bottomBar.setOnClickListener(detailClickListener);

                holder.arrow.setImageDrawable(GetDrawable.getInstance(activity.getApplicationContext())
                        .loadIcon(file.getPath(), holder.arrow, new ApkIconLoader()));

                if (ResultHelper.getHoleFixType(file) == 1) {
                    holder.sizeText.setText(R.string.intl_scan_result_type_appleak_update);
                    holder.checkIcon.setImageResource(R.drawable.virus_detail_activity_item_virus_update);
                }
                else {
                    holder.sizeText.setText(R.string.intl_scan_result_type_virus_uninstall);
                    holder.checkIcon.setImageResource(R.drawable.virus_detail_activity_item_virus_uninstall);
                }

                holder.titleText.setText(file.getLabel());
                holder.actionLayout.setVisibility(View.VISIBLE);

                holder.actionLayout.setTag(sih);
                holder.actionLayout.setOnClickListener(itemClickListener);

                holder.subtitleText.setText(R.string.intl_install_monitor_notice_app_hole_type);
                break;
            }

            // Malware, adware and SD-file rows share the same section; the two installed types act
            // through uninstall or freeze, and the three SD types act through delete.
            case SCAN_TYPE_VIRUS_SD:
            case SCAN_TYPE_VIRUS:
            case SCAN_TYPE_VIRUS_SD_AD:
            case SCAN_TYPE_VIRUS_SD_PAYMENT:
            case SCAN_TYPE_AD: {
                holder.contentView.setVisibility(View.GONE);
                holder.expandView.setVisibility(View.GONE);
                holder.sepView.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.GONE);
                holder.headerView.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);

                final IApkResult file = data.apkResult;

                holder.container.setTag(sih);
                holder.container.setOnClickListener(detailClickListener);

                holder.flagIcon.setImageDrawable(GetDrawable.getInstance(activity.getApplicationContext())
                        .loadIcon(file.getPath(), holder.flagIcon, new ApkIconLoader()));

                // System apps get the freeze icon because they are disabled rather than removed.
                if (data.isSystemApp) {
                    holder.icon.setImageResource(R.drawable.virus_detail_activity_item_virus_freeze);
                }
                else {
                    holder.icon.setImageResource(R.drawable.virus_detail_activity_item_virus_uninstall);
                }

                holder.ratingText.setText(file.getLabel());

                if (type == ScanType.SCAN_TYPE_VIRUS || type == ScanType.SCAN_TYPE_AD) {
                    holder.progressView.setVisibility(View.VISIBLE);

                    holder.progressView.setTag(sih);
                    holder.progressView.setOnClickListener(itemClickListener);

                    if (data.isSystemApp) {
                        holder.rightText.setText(R.string.intl_scan_result_type_virus_freeze);
                    }
                    else {
                        holder.rightText.setText(R.string.intl_scan_result_type_virus_uninstall);
                    }
                } else if (type == ScanType.SCAN_TYPE_VIRUS_SD
                        || (type == ScanType.SCAN_TYPE_VIRUS_SD_AD)
                        || (type == ScanType.SCAN_TYPE_VIRUS_SD_PAYMENT)) {

                    holder.progressView.setVisibility(View.VISIBLE);
                    holder.progressView.setTag(sih);
                    holder.progressView.setOnClickListener(itemClickListener);

                    holder.rightText.setText(R.string.intl_scan_result_type_virus_delete);
                }

                // Ad rows show a fixed adware label and payment rows a fixed payment label;
                // everything else shows the virus family, looked up below.
                if (data.type == ScanType.SCAN_TYPE_AD || data.type == ScanType.SCAN_TYPE_VIRUS_SD_AD) {
                    holder.versionText.setText(R.string.intl_install_monitor_notice_adware_type);
                }
                else if (type == ScanType.SCAN_TYPE_VIRUS_SD_PAYMENT) {
                    holder.versionText.setText(R.string.intl_install_monitor_notice_default_type_payment);
                }
                else {
                    String malware = file.getVirusData().getVirusName();

                    String key = VirusDatabase.getFamilyKey(malware);

                    // With a null family key the cache is never read or written, so the virus
                    // database is opened on every bind of that row.
                    AppInfoEntry info = null;
                    if (key != null) {
                        info = appInfoCache.get(key.toLowerCase());
                    }

                    // Falls back to defaultType when neither the cache nor the database knows the
                    // name.
                    String family = defaultType;

                    if (info != null) {
                        family = info.label;
                    } else {
                        VirusDatabase vdb = new VirusDatabase(activity);
                        vdb.open();

                        VirusInfo vinfo = vdb.query(malware);
                        vdb.close();

                        family = (vinfo != null ? vinfo.typeName : family);

                        if (vinfo != null) {
                            info = new AppInfoEntry();
                            info.label = vinfo.typeName;

                            String vdetails = vinfo.description;

                            // The entry is cached only with a key and a non-empty description, so
                            // a family whose description is empty is queried again next time.
                            if (key != null && !TextUtils.isEmpty(vdetails)) {
                                info.details = vdetails.split(";");
                                appInfoCache.put(key.toLowerCase(), info);
                            }
                        }
                    }

                    holder.versionText.setText(family);
                }
                break;
            }

            // Risky URL row. When PageShareData is flagged, an operation event with code 5 is
            // dispatched once and the flag cleared, so the event does not repeat on later binds.
            case SCAN_TYPE_RISKY_URL: {
                if( PageShareData.getInstance().isFlagged() )
                {
                    EventDispatcher.dispatch( new UrlCleanOperationEvent(
                            PageShareData.getInstance().getUrlCategory(),
                            (short) 5,
                            PageShareData.getInstance().getUrlXxxCount(), 0, (byte) 1 ) );

                    PageShareData.getInstance().setFlagged( false );
                }

                // Subtype picks icon and texts; the XXX-and-fishing and XXX-only subtypes share
                // one set.
                if (data.subType == ScanSubType.RISKY_URL_FISHING_ONLY) {
                    holder.thumbIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_cache_large));
                    holder.labelText.setText(activity.getResources().getString(R.string.intl_url_clean_fish_title));
                    holder.valueText.setText(activity.getResources().getString(R.string.intl_url_clean_fish_title_notify));
                    holder.descText.setText(activity.getResources().getString(R.string.intl_url_clean_fish_text_notify));
                }
                else if (data.subType == ScanSubType.RISKY_URL_XXX_AND_FISHING
                        || data.subType == ScanSubType.RISKY_URL_XXX_ONLY) {
                    holder.thumbIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_18_large));
                    holder.labelText.setText(activity.getResources().getString(R.string.intl_url_clean_sex_title));
                    holder.valueText.setText(activity.getResources().getString(R.string.intl_url_clean_sex_title_notify));
                    holder.descText.setText(activity.getResources().getString(R.string.intl_url_clean_sex_text_notify));
                }
                else if (data.subType == ScanSubType.RISKY_URL_FINANCIAL_ONLY) {
                    holder.thumbIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_financial_large));
                    holder.labelText.setText(activity.getResources().getString(R.string.intl_url_clean_financial_title));
                    holder.valueText.setText(activity.getResources().getString(R.string.intl_url_clean_financial_title_notify));
                    holder.descText.setText(activity.getResources().getString(R.string.intl_url_clean_sex_text_notify));
                }
                else if (data.subType == ScanSubType.RISKY_URL_MEDICAL_ONLY) {
                    holder.thumbIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_medical_large));
                    holder.labelText.setText(activity.getResources().getString(R.string.intl_url_clean_health_title));
                    holder.valueText.setText(activity.getResources().getString(R.string.intl_url_clean_health_title_notify));
                    holder.descText.setText(activity.getResources().getString(R.string.intl_url_clean_sex_text_notify));
                }

                holder.contentView.setVisibility(View.VISIBLE);
                holder.expandView.setVisibility(View.GONE);
                holder.sepView.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.GONE);
                holder.headerView.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);

                holder.buttonBar.setTag(sih);
                holder.buttonBar.setOnClickListener(detailClickListener);

                holder.primaryButton.setText(activity.getResources().getString(R.string.intl_url_clean_button_ignore_label));
                // The primary button, labelled ignore, gets an IgnoreClickListener, and the
                // secondary, labelled clean, gets a TrustClickListener.
                holder.primaryButton.setOnClickListener(new IgnoreClickListener( this, sih ));

                holder.secondaryButton.setText(activity.getResources().getString(R.string.intl_url_clean_button_clean_label));
                holder.secondaryButton.setOnClickListener(new TrustClickListener( this, sih ));
                break;
            }

            // Cheat SMS row. It reads get(0) of the cheat SMS list, so it expects at least one
            // message: the count goes into the first template and the first message's body and
            // address are shown.
            case SCAN_TYPE_CHEAT_SMS: {
                holder.contentView.setVisibility(View.GONE);
                holder.expandView.setVisibility(View.VISIBLE);

                String template = activity.getResources().getString(R.string.intl_scan_result_type_sms);
                holder.noteText.setText(String.format(template, PageShareData.getInstance().getCheatSms().size()));

                holder.headingText.setText(PageShareData.getInstance().getCheatSms().get( 0 ).getBody());

                template = activity.getResources().getString(R.string.intl_cheat_sms_num);
                holder.dateText.setText(String.format(template, PageShareData.getInstance().getCheatSms().get( 0 ).getAddress()));

                holder.sepView.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.GONE);
                holder.headerView.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);

                holder.tailView.setTag(sih);
                holder.tailView.setOnClickListener(detailClickListener);

                holder.ruleView.setTag(sih);
                holder.ruleView.setOnClickListener(itemClickListener);
                break;
            }

            default:
                break;
        }

        // Runs only on the first getView call of this adapter and is never repeated.
        if (firstRun) {
            showFirstItemDetail(convertView);

            firstRun = false;
        }

        return convertView;
    }

    /**
     * Opens the detail of items.get(0) on its own only when there is exactly one virus or ad
     * result, exactly one issue, and allowAutoRun is set. The view must already carry a
     * ScanResultViewHolder tag, which getView has just set.
     */
    private void showFirstItemDetail(View view) {
        if (items.size() > 0 && PageShareData.getInstance().getVirusAndAdCount() == 1
                && PageShareData.getInstance().getIssueCount() == 1 && allowAutoRun) {
            final ScanResultItem data = items.get(0);
            ScanResultViewHolder holder = (ScanResultViewHolder) view.getTag();
            final ScanItemHolder item = new ScanItemHolder(data, view, holder.contentLayout, holder.contentLayout);
            showItemDetail(item);
        }
    }

    /**
     * Builds one bullet line: an icon 7 dp from the top, gray 16 sp text with a 10 dp left margin,
     * and 3 dp of bottom padding.
     */
    private View createDetailRow(String text) {
        RelativeLayout row = new RelativeLayout(activity);
        row.setPadding(0, 0, 0, ScreenUtils.dpToPx(activity, 3.0f));

        ImageView bullet = new ImageView(activity);
        bullet.setImageResource(R.drawable.intl_scanresult_item_detail_logo);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = ScreenUtils.dpToPx(activity, 7.0f);
        row.addView(bullet, lp);

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = ScreenUtils.dpToPx(activity, 10.0f);

        TypefacedTextView detailText = new TypefacedTextView(activity);
        detailText.setTextColor(activity.getResources().getColor(R.color.primary_text_dark_gray_color));
        detailText.setTextSize(16);
        detailText.setText(text);

        row.addView(detailText, lp);

        return row;
    }

    /**
     * Zeros every counter and empties the shared list in place, so whoever passed the list to
     * setItems also sees it empty.
     */
    @Override
    public void clearItems() {
        virusCount = 0;
        adwareCount = 0;
        sysHoleCount = 0;
        riskyUrlCount = 0;
        protectCount = 0;
        hasRisks = false;
        hasInstallMonitor =false;
        items.clear();

        notifyDataSetChanged();
    }

    @Override
    public LinkedList<ScanResultItem> getPendingOperations()
    {
        return pendingOperations;
    }

    @Override
    public void setPendingOperations(LinkedList<ScanResultItem> pendingList)
    {
        pendingOperations = pendingList;
    }

    /**
     * Order matters because both checks read pendingItem. When checkAutoStartResult handles an
     * auto-start pendingItem it clears it, so checkAppHoleResult then takes its batch branch in
     * the same call.
     */
    @Override
    public void checkPendingResults() {
        checkAutoStartResult();
        checkAppHoleResult();
    }

    /**
     * With a single-row auto-start pendingItem, it dismisses the row when auto start is no longer
     * restricted and otherwise reports 2; either way pendingItem is cleared. Other pendingItem
     * types are left alone. Without a pendingItem it settles the batch's auto-start step and
     * continues the batch.
     */
    private void checkAutoStartResult() {
        // Check auto start
        if ( pendingItem != null) {
            if (pendingItem.type == ScanType.SCAN_TYPE_PROTECT
                    && pendingItem.subType == ScanSubType.PROTECT_MIUI_AUTO_START) {

                if (!DeviceModelUtil.isAutoStartRestricted()) {
                    DismissItemFunction df = new DismissItemFunction( currentHolder.headerView, new AutoStartDismissCallback( this ) );
                    itemClickListener.setEnabled(false);
                    df.dismiss( currentHolder.headerView );
                } else {
                    AntivirusReporter.getInstance().reportAutoStart(2);
                }

                pendingItem = null;
            }
        }
        // Check marked ignore result
        else {
            if (autoStartItem != null && autoStartPending) {
                autoStartPending = false;

                if (!DeviceModelUtil.isAutoStartRestricted()) {
                    try {
                        PageShareData.getInstance().removeProtect(ScanSubType.PROTECT_MIUI_AUTO_START);

                        // The removal is skipped on an empty list; an exception from this block is
                        // discarded and the batch still moves on.
                        if (items.size() > 0) {
                            items.remove(autoStartItem);
                        }

                        notifyDataSetChanged();

                        AntivirusReporter.getInstance().reportAutoStart(1);
                    }
                    catch (Exception e) {

                    }
                } else {
                    AntivirusReporter.getInstance().reportAutoStart(2);
                }

                // Clearing autoStartItem is what lets autoOperate move past the auto-start stage
                // instead of showing the dialog again.
                autoStartItem = null;

                autoOperate();
            }
        }
    }

    /**
     * With an app hole pendingItem, a fixed app is dismissed and an unfixed one simply clears
     * pendingItem. In the fixed case pendingItem stays set here for the dismiss callback. Without
     * a pendingItem it checks the batch's marked app hole and always continues the batch.
     */
    private void checkAppHoleResult() {
        // Check whether the app hole is fixed
        if (pendingItem != null) {
            if (pendingItem.type == ScanType.SCAN_TYPE_APP_HOLE) {
                if (isAppHoleFixed(pendingItem)) {
                    DismissItemFunction df = new DismissItemFunction( currentHolder.headerView, new ClearItemDismissCallback( this ) );
                    itemClickListener.setEnabled(false);
                    df.dismiss( currentHolder.headerView );
                }
                else {
                    pendingItem = null;
                }
            }
        }
        // Check marked ignore result
        else {
            if (appHoleItem != null && appHolePending) {
                appHolePending = false;
                if (isAppHoleFixed(appHoleItem)) {
                    // Code 8 is reported only when the hole is fixed; if it is not, the row stays
                    // but the batch still continues.
                    AntivirusReporter.getInstance().reportApkAction(appHoleItem.apkResult, (byte) 8, operateState);
                    try {
                        PageShareData.getInstance().removeHoleResult(appHoleItem.apkResult);

                        if (items.size() > 0) {
                            items.remove(appHoleItem);
                        }

                        notifyDataSetChanged();
                    }
                    catch (Exception e) {

                    }
                }

                appHoleItem = null;
                autoOperate();
            }
        }
    }

    /**
     * Treats the hole as fixed when the installed version code is 0 or larger than item.priority,
     * which holds the version recorded at scan time. For example, priority 120 and installed 121
     * gives true, 120 gives false, and 0 gives true. A null item gives false.
     */
    public boolean isAppHoleFixed(final ScanResultItem item) {
        if (item != null) {
            int newApkVersionCode = PackageUtils.getPackageVersionCode(activity, item.apkResult.getPackageName());

            DebugLog.log(TAG, "\u3010ScanListResultAdapter.checkAppHoleIsFix()\u3011" + "newVersionCode= " + newApkVersionCode);
            DebugLog.log(TAG, "\u3010ScanListResultAdapter.checkAppHoleIsFix()\u3011" + "mApkVersionCode= " + item.priority);

            if (newApkVersionCode == 0 || newApkVersionCode > item.priority) {
                return true;
            }
        }

        return false;
    }

    /**
     * With allHistoryCleared, it resets the URL risk state, removes the first risky URL row and
     * continues the batch. Otherwise it dismisses the row held in pendingRiskyHolder, if there is
     * one, through a RiskyUrlDismissCallback.
     */
    private void checkRiskyUrlFixed(final boolean allHistoryCleared) {
        DebugLog.log(TAG, "[checkRiskyUrlFixed]Start, fromOneKey:" + allHistoryCleared);

        // The history utility is refreshed before either path, so later checks see current browser
        // state.
        ClearBrowserHistoryUtilityProvider.get().refresh();

        if (allHistoryCleared) {
            if( items != null )
            {
                DebugLog.log(TAG, "[checkRiskyUrlFixed][oneKey]Start one key repair");

                PageShareData.getInstance().updateRiskFlags();
                PageShareData.getInstance().setUrlResult(null, false);

                final int count = this.items.size();
                for (int i = 0; i < count; i++)
                {
                    if (items.get( i).type == ScanType.SCAN_TYPE_RISKY_URL)
                    {
                        items.remove(i);

                        DebugLog.log(TAG, "[checkRiskyUrlFixed][oneKey]Remove SCAN_TYPE_RISKY_URL item");
                        break;
                    }
                }

                DebugLog.log(TAG, "[checkRiskyUrlFixed][oneKey]notifyDataSetChanged");
                this.notifyDataSetChanged();
            }
            else
            {
                DebugLog.log(TAG, "[checkRiskyUrlFixed][oneKey]mList is null");
            }

            DebugLog.log(TAG, "[checkRiskyUrlFixed][oneKey]calling autoOperate");
            autoOperate();
        }
        else
        {
            final ScanItemHolder h = pendingRiskyHolder;
            if( h != null )
            {
                DismissItemFunction df = new DismissItemFunction( h.headerView, new RiskyUrlDismissCallback( this ) );
                itemClickListener.setEnabled( false );
                df.dismiss(h.headerView);
            }
        }
    }

    /**
     * Acts only after clearRiskyItems has run and the utility confirms the history is gone. The
     * flag is reset first so a repeated call does nothing, and the GlobalPref batch flag decides
     * which path checkRiskyUrlFixed takes.
     */
    private void clearBrowserHistory() {
        IClearBrowserHistoryUtility c = ClearBrowserHistoryUtilityProvider.get();
        c.refresh();

        if ( browserHistoryCleared && c.isCleared( activity ) )
        {
            browserHistoryCleared = false;
            checkRiskyUrlFixed( isClearHistoryEnabled() );
        }
    }

    /**
     * Opens the detail view for a row by type. Risky URLs and system holes open activities for a
     * result; malware, protection, app hole and SMS rows open a ShowDialog whose buttons call back
     * into this adapter.
     */
    final void showItemDetail(final ScanItemHolder item) {
        if( item.scanDb.type == ScanType.SCAN_TYPE_RISKY_URL ) {

            // Operation code 3 is sent when the risky URL detail is opened; pendingRiskyHolder
            // then keeps the row for the result handling.
            EventDispatcher.dispatch( new UrlCleanOperationEvent(
                    PageShareData.getInstance().getUrlCategory(),
                    (short) 3,
                    PageShareData.getInstance().getUrlXxxCount(), 0, (byte) 1) );

            pendingRiskyHolder = item;

            Intent i = new Intent(activity, RiskyUrlDetailActivity.class);
            activity.startActivityForResult(i, REQUEST_CODE_RISKY_URL);
        }
        else if (item.scanDb.type == ScanType.SCAN_TYPE_VIRUS
                || item.scanDb.type == ScanType.SCAN_TYPE_VIRUS_SD
                || item.scanDb.type == ScanType.SCAN_TYPE_AD
                || item.scanDb.type == ScanType.SCAN_TYPE_VIRUS_SD_AD
                || item.scanDb.type == ScanType.SCAN_TYPE_VIRUS_SD_PAYMENT) {
            final View detailView = inflater.inflate(R.layout.intl_activity_layout_virustrust_virusdetail, null);
            final ShowDialog dlg = new ShowDialog(activity, R.style.dialog, detailView);

            final IApkResult file = item.scanDb.apkResult;
            final ImageView logo = (ImageView) detailView.findViewById(R.id.logoValue);
            String malware = null;

            // System apps get an extra bolded note in the dialog.
            if (item.scanDb.isSystemApp) {
                final TextView note = (TextView) detailView.findViewById(R.id.note);
                note.getPaint().setFakeBoldText(true);
                note.setVisibility(View.VISIBLE);

                ((TextView) detailView.findViewById(R.id.noteValue)).setVisibility(View.VISIBLE);
            }

            // SD ad rows get no logo here and keep the layout's default image.
            if (item.scanDb.type == ScanType.SCAN_TYPE_VIRUS || item.scanDb.type == ScanType.SCAN_TYPE_VIRUS_SD) {
                logo.setImageResource(R.drawable.intl_scanresult_logo_virus);
            } else if (item.scanDb.type == ScanType.SCAN_TYPE_AD) {
                logo.setImageResource(R.drawable.intl_scanresult_logo_ad);
            } else if (item.scanDb.type == ScanType.SCAN_TYPE_VIRUS_SD_PAYMENT) {
                logo.setImageResource(R.drawable.intl_scanresult_logo_virus);
            }

            final TextView harmDetail = (TextView) detailView.findViewById(R.id.harm);
            harmDetail.getPaint().setFakeBoldText(true);

            if (item.scanDb.type == ScanType.SCAN_TYPE_AD || item.scanDb.type == ScanType.SCAN_TYPE_VIRUS_SD_AD
                    || (item.scanDb.type == ScanType.SCAN_TYPE_VIRUS_SD_PAYMENT)) {
                harmDetail.setText(R.string.intl_install_monitor_notice_detail_title);

                final TextView appSctView = (TextView) detailView.findViewById(R.id.app_info);

                final TextView virus = (TextView) detailView.findViewById(R.id.virus);
                virus.getPaint().setFakeBoldText(true);

                virus.setText(R.string.intl_scan_result_detail_ad_name);

                if (item.scanDb.type == ScanType.SCAN_TYPE_VIRUS_SD_PAYMENT) {
                    appSctView.setText(activity.getString(R.string.intl_install_monitor_notice_default_type_payment));
                    virus.setVisibility(View.GONE);
                } else {
                    appSctView.setText(activity.getString(R.string.intl_install_monitor_notification_adware_subtitle, file.getLabel()));
                }

                final TextView virusValue = (TextView) detailView.findViewById(R.id.virusValue);

                // Payment rows list at most five bullets from a fixed resource; for example, seven
                // ';' segments produce five rows.
                if (item.scanDb.type == ScanType.SCAN_TYPE_VIRUS_SD_PAYMENT) {
                    String[] recomm = activity.getString(R.string.intl_install_monitor_notice_default_detail_payment).split(";");
                    final LinearLayout harmValueLayout = (LinearLayout) detailView.findViewById(R.id.harmValue);

                    int i = 0;
                    for (String s : recomm) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        harmValueLayout.addView(createDetailRow(s), lp);
                        i++;

                        if (i == 5) {
                            break;
                        }
                    }
                } else {
                    // A non-zero behaviour counter is formatted into the description; a zero
                    // counter or no adware result gives the plain adware label.
                    BehaviorCodeInterface.IAdwareResult adware = item.scanDb.apkResult.getAdwareResult();
                    if (adware != null) {
                        int condence_behavior_count = adware.getCounter();
                        if (condence_behavior_count != 0) {
                            virusValue.setText(activity.getString(R.string.intl_install_monitor_notice_adware_descp, condence_behavior_count));
                        } else {
                            virusValue.setText(activity.getString(R.string.intl_install_monitor_notice_adware_type));
                        }
                    } else {
                        virusValue.setText(activity.getString(R.string.intl_install_monitor_notice_adware_type));
                    }

                    // Ready extra info is written at once; otherwise an engine query is started
                    // with virusValue as the target. Either way showAdSdkInfo replaces the
                    // behaviour text set just above.
                    AdwareInterface.IAdwareResultExt info = item.scanDb.apkResult.getAdwareResultExt();
                    if (info != null && info.isAvailable()) {
                        adSdkInfoView = virusValue;
                        showAdSdkInfo(info);
                    } else {
                        queryAppInfo(item.scanDb.apkResult.getPackageName(), virusValue);
                    }

                    AdwareResult result = adCache.get(item.scanDb.apkResult.getPackageName());

                    if (result == null) {
                        AdwareScanHelper ash = new AdwareScanHelper(activity);
                        ash.open();
                        result = ash.query(item.scanDb.apkResult);
                        ash.close();

                        if (result != null) {
                            adCache.put(item.scanDb.apkResult.getPackageName(), result);
                        }
                    }

                    // The database description is split on ';' when present, otherwise the default
                    // adware resource is used; the loop below stops after five rows.
                    String[] recomm = null;
                    if (result != null && result.description != null) {
                        recomm = result.description.split(";");
                    } else {
                        recomm = activity.getString(R.string.intl_install_monitor_notice_default_detail_adware).split(";");
                    }

                    final LinearLayout harmValueLayout = (LinearLayout) detailView.findViewById(R.id.harmValue);

                    int i = 0;
                    for (String s : recomm) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        harmValueLayout.addView(createDetailRow(s), lp);
                        i++;

                        if (i == 5) {
                            break;
                        }
                    }
                }
            } else {
                // Malware branch. Unlike the ad branch, it lists every detail segment with no cap
                // of five.
                final LinearLayout recommLayout = (LinearLayout) detailView.findViewById(R.id.harmValue);
                malware = file.getVirusData().getVirusName();
                String key = VirusDatabase.getFamilyKey(malware);

                AppInfoEntry info = null;
                if (key != null) {
                    info = appInfoCache.get(key.toLowerCase());

                    try {
                        // The logo is swapped for the app's own icon only when the family key is
                        // non-null and the name has more than two dot-separated parts; for
                        // example, "a.b.c" splits into three.
                        String[] parts = malware.split("\\.");

                        if (parts.length > 2) {
                            logo.setImageDrawable(GetDrawable.getInstance(activity.getApplicationContext())
                                    .loadIcon(file.getPath(), logo, new ApkIconLoader()));
                        }
                    } catch (Exception e) {

                    }
                }

                String family = defaultType;
                String[] details = defaultDetails;

                // A cache hit supplies both label and details; a miss queries the database here
                // but does not add to the cache, which only getView fills.
                if (info != null) {
                    family = info.label;
                    details = info.details;
                } else {
                    VirusDatabase vdb = new VirusDatabase(activity);
                    vdb.open();

                    VirusInfo vinfo = vdb.query(malware);
                    vdb.close();

                    if (vinfo != null) {
                        family = vinfo.typeName;

                        if (vinfo.description != null) {
                            details = vinfo.description.split(";");
                        }
                    }
                }

                final TextView appSctView = (TextView) detailView.findViewById(R.id.app_name);
                appSctView.setText(file.getLabel());

                final TextView appTitleView = (TextView) detailView.findViewById(R.id.app_info);
                appTitleView.setText(family);

                if (details != null) {
                    for (String s : details) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        recommLayout.addView(createDetailRow(s), lp);
                    }
                }

                final TextView title = (TextView) detailView.findViewById(R.id.virus);
                title.getPaint().setFakeBoldText(true);

                final TextView details_item = (TextView) detailView.findViewById(R.id.virusValue);
                details_item.setText(malware);
            }

            final TextView date = (TextView) detailView.findViewById(R.id.dataValue);

            // Installed types show the file's modified date as yyyy-MM-dd; File.lastModified
            // returns 0 for a missing file, which formats as the epoch day in the device time
            // zone. SD types hide the date row.
            if (item.scanDb.type != ScanType.SCAN_TYPE_VIRUS_SD && item.scanDb.type != ScanType.SCAN_TYPE_VIRUS_SD_AD
                    && item.scanDb.type != ScanType.SCAN_TYPE_VIRUS_SD_PAYMENT) {
                String fileTime = formatFileDate(file.getPath());
                date.setText(fileTime);
            } else {
                detailView.findViewById(R.id.data).setVisibility(View.GONE);
                date.setVisibility(View.GONE);
            }

            // The trust menu starts hidden; taps on the dialog body or the detail area go to
            // listeners that receive this menu, and SD types get no button to open it.
            final View trust_view = detailView.findViewById(R.id.trust_setting);
            trust_view.setVisibility(View.GONE);
            final View show_more = detailView.findViewById(R.id.more);

            detailView.setOnClickListener(new HideMenuClickListener(this, trust_view));

            detailView.findViewById(R.id.detail).setOnClickListener(new CloseMenuClickListener(this, trust_view));

            if (item.scanDb.type == ScanType.SCAN_TYPE_VIRUS_SD || item.scanDb.type == ScanType.SCAN_TYPE_VIRUS_SD_AD
                    || (item.scanDb.type == ScanType.SCAN_TYPE_VIRUS_SD_PAYMENT)) {
                show_more.setVisibility(View.GONE);
            } else {
                show_more.setOnClickListener(new ToggleMenuClick(this, trust_view));
            }

            detailView.findViewById(R.id.ignore).setOnClickListener(new TrustConfirmClick(this, trust_view, dlg, item));

            final Button actBtn = (Button) detailView.findViewById(R.id.btnUninstall);
            actBtn.getPaint().setFakeBoldText(true);

            // SD types read delete and system apps read freeze; any other type keeps the layout's
            // default label.
            if (item.scanDb.type == ScanType.SCAN_TYPE_VIRUS_SD || item.scanDb.type == ScanType.SCAN_TYPE_VIRUS_SD_AD
                    || (item.scanDb.type == ScanType.SCAN_TYPE_VIRUS_SD_PAYMENT)) {
                actBtn.setText(R.string.intl_scan_result_type_virus_delete);
            } else {
                if (item.scanDb.isSystemApp) {
                    actBtn.setText(R.string.intl_scan_result_type_virus_freeze);
                }
            }

            actBtn.setOnClickListener(new ScanTypeActionClick(this, dlg, item));

            dlg.setPosition(Gravity.CENTER, 0, 0);
            dlg.show();
        }
        else if ( item.scanDb.type == ScanType.SCAN_TYPE_SYS_HOLE )
        {
            pendingHoleHolder = item;
            if( item.scanDb.subType == ScanSubType.HOLE_TOWEL_ROOT )
            {
                Intent intent = new Intent( activity, TowelRootHoleDetailActivity.class );
                activity.startActivityForResult(intent, REQUEST_CODE_TOWEL_ROOT);
            }
            else if (item.scanDb.subType == ScanSubType.HOLE_FAKE_ID)
            {
                Intent intent = new Intent( activity, FakeIdHoleDetailActivity.class );
                activity.startActivityForResult(intent, REQUEST_CODE_FAKE_ID);
            }
            else
            {
                Intent intent = new Intent( activity, VulnerabilityDetailsActivity.class );
                activity.startActivityForResult(intent, REQUEST_CODE_VULNERABILITY);
            }

            // overridePendingTransition must follow the startActivity call to apply the entry
            // animation.
            activity.overridePendingTransition(R.anim.activity_in, 0);
        }
        else if ( item.scanDb.type == ScanType.SCAN_TYPE_PROTECT )
        {
            // index selects icon, title and reason from the parallel arrays. A subtype not listed,
            // such as the auto-start one, keeps index 0 and the install arrays.
            int[] array = protectInstallDetails;
            int index = 0;

            if( item.scanDb.subType == ScanSubType.PROTECT_INSTALL )
            {
                array = protectInstallDetails;
                index = 0;
            }
            else if( item.scanDb.subType == ScanSubType.PROTECT_URL )
            {
                array = protectUrlDetails;
                index = 1;
            }
            else if( item.scanDb.subType == ScanSubType.PROTECT_CLOUD )
            {
                array = protectCloudDetails;
                index = 2;
            }

            View detailView = inflater.inflate(R.layout.intl_activity_layout_virustrust_security_browser_detail, null);

            final ShowDialog dlg = new ShowDialog(activity, R.style.dialog, detailView);

            TextView title = (TextView) detailView.findViewById(R.id.why_update_app_title);
            title.getPaint().setFakeBoldText(true);

            ImageView icon = (ImageView) detailView.findViewById(R.id.logoValue);
            icon.setImageResource(protectIcons[index]);

            TextView text = (TextView) detailView.findViewById(R.id.app_info);
            text.setText(protectTitles[index]);

            text = (TextView) detailView.findViewById(R.id.app_leak_reason);
            text.setText(protectReasons[index]);

            LinearLayout detailValue = (LinearLayout) detailView.findViewById(R.id.detailValue);
            int length = array.length;
            for (int i = 0; i < length; i++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                String detail = activity.getResources().getString(array[i]);
                detailValue.addView(createDetailRow(detail), layoutParams);
            }

            // For URL protection, index 1, the secondary button is relabelled and gets an
            // EnableProtectDialogClick; the other subtypes only close the dialog.
            if( index == 1 ){
                TypefacedButton btnLater = (TypefacedButton) detailView.findViewById(R.id.btnIgnoreColose);
                btnLater.setText( R.string.scan_result_opera_trusted );
                btnLater.setOnClickListener(new EnableProtectDialogClick( this, item, dlg));
            }
            else{
                TypefacedButton btnLater = (TypefacedButton) detailView.findViewById(R.id.btnIgnoreColose);
                btnLater.setOnClickListener(new DismissClick( this, dlg));
            }

            TypefacedButton btnOK = (TypefacedButton) detailView.findViewById(R.id.btnRepair);
            btnOK.setOnClickListener(new HandleItemClick( this, item, dlg));

            dlg.setPosition(Gravity.CENTER, 0, 0);
            dlg.show();
        }
        else if( item.scanDb.type == ScanType.SCAN_TYPE_APP_HOLE )
        {
            final View detailView = inflater.inflate(R.layout.intl_activity_layout_virustrust_appholedetail, null);
            final ShowDialog dlg = new ShowDialog(activity, R.style.dialog, detailView);

            IApkResult apk = item.scanDb.apkResult;
            TextView title = (TextView) detailView.findViewById(R.id.why_update_app_title);
            title.getPaint().setFakeBoldText(true);

            TextView appName = (TextView) detailView.findViewById(R.id.app_info);
            appName.setText(apk.getLabel());

            TextView appReason = (TextView) detailView.findViewById(R.id.update_reason);
            String reason = String.format(activity.getString(R.string.intl_install_monitor_notice_app_hole_why_update_detail), apk.getLabel());
            appReason.setText(reason);

            final ImageView icon = (ImageView) detailView.findViewById(R.id.logoValue);

            icon.setImageDrawable(GetDrawable.getInstance(activity.getApplicationContext())
                    .loadIcon(apk.getPath(), icon, new ApkIconLoader()));

            // The app hole dialog takes its fix type from ExploitDatabase instead of ResultHelper,
            // defaulting to 3 when no HighRiskInfo exists, so it can differ from the label the row
            // shows.
            HighRiskInfo info = ExploitDatabase.getHighRiskInfo( apk.getPackageName() );

            final TextView moreDetail = (TextView) detailView.findViewById(R.id.update_more_detail);
            moreDetail.setOnClickListener(new HighRiskOpenClick( this, dlg, info, item ));

            Button trustBtn = (Button) detailView.findViewById(R.id.btnIgnore);
            trustBtn.setOnClickListener(new IgnoreHoleClick( this, dlg, item ));

            final View trustSetting = detailView.findViewById(R.id.trust_setting);
            trustSetting.setVisibility( View.GONE );

            final View showSetting = detailView.findViewById(R.id.more);

            detailView.setOnClickListener(new HideMenuClick( this, trustSetting));
            detailView.findViewById(R.id.detail).setOnClickListener(new HideMenuAltClick( this, trustSetting));

            showSetting.setOnClickListener(new ToggleMenuAltClick(this, trustSetting));

            detailView.findViewById(R.id.ignore).setOnClickListener(new TrustConfirmAltClick( this, trustSetting, dlg, item ));

            View uninstall = detailView.findViewById(R.id.uninstall);
            uninstall.setVisibility( View.GONE );
            uninstall.setOnClickListener(new ApplyItemClick( this, item, dlg));

            int type = 3;
            if( info != null ) {
                type = info.getScanType();
            }

            Button actionBtn = (Button) detailView.findViewById(R.id.btnUninstall);
            actionBtn.getPaint().setFakeBoldText(true);

            // Type 1 offers update, with uninstall as a second choice; any other type offers
            // uninstall only and hides the more-detail link.
            if( type == 1 )
            {
                actionBtn.setText(R.string.intl_scan_result_type_appleak_update);
                uninstall.setVisibility( View.VISIBLE );
            }
            else
            {
                actionBtn.setText(R.string.intl_scan_result_type_virus_uninstall);
                moreDetail.setVisibility( View.INVISIBLE );
            }

            actionBtn.setOnClickListener(new HighRiskActionClick(this, dlg, type, info, item));

            dlg.setPosition(Gravity.CENTER, 0, 0);
            dlg.show();
        }
        else if ( item.scanDb.type == ScanType.SCAN_TYPE_CHEAT_SMS )
        {
            final View detailView = inflater.inflate(R.layout.intl_dialog_layout_sms_detail, null);

            // These views are kept in fields so that updateSmsHeader can change the header and
            // buttons while the dialog is open; the SMS list adapter shares animHandler.
            smsInfoView = (TypefacedTextView) detailView.findViewById( R.id.sms_info );
            String template = activity.getResources().getString(R.string.intl_scan_result_type_sms_total);
            smsInfoView.setText(String.format(template, PageShareData.getInstance().getCheatSms().size()));

            smsCleanButton = (TypefacedButton) detailView.findViewById( R.id.btnClean );
            smsCloseButton = (TypefacedButton) detailView.findViewById( R.id.btnClose );

            ListView smsList = (ListView) detailView.findViewById( R.id.content_lv );
            smsList.setAdapter( new SmsListResultAdapter(activity, animHandler));

            final ShowDialog dlg = new ShowDialog(activity, R.style.dialog, detailView);
            dlg.show();

            smsCleanButton.setOnClickListener(new DismissAndRemoveClick( this, dlg, item ));

            smsCloseButton.setOnClickListener(new DismissAndRemoveAltClick( this, dlg, item ));
        }
    }

    /**
     * Formats the file's last-modified time with the yyyy-MM-dd pattern.
     */
    private String formatFileDate(String s) {
        File f = new File(s);
        return dateFormat.format(Long.valueOf(f.lastModified()));
    }

    /**
     * Writes the GlobalPref result-processing flag, which isClearHistoryEnabled reads back; it is
     * true from startOperations until the last stage of autoOperate or goToTransition.
     */
    private void setFirstRun(boolean firstRun) {
        GlobalPref.getInstance().setResultProcessing(firstRun);
    }

    @Override
    public boolean isClearHistoryEnabled() {
        return GlobalPref.getInstance().isResultProcessing();
    }

    @Override
    public void startOperations() {
        // The GlobalPref flag guards against starting a second batch while one is running.
        if( !isClearHistoryEnabled() ) {
            operateState = 3;
            // Risky URL rows and cheat SMS rows are handled up front instead of through the
            // queues, which is why they are removed before the items are sorted.
            this.clearRiskyItems( true );
            this.loadSmsDetails();
            setFirstRun(true);

            itemClickListener.setEnabled(false);
            detailClickListener.setEnabled(false);

            if (items.size() > 0) {
                pendingOperations = new LinkedList<ScanResultItem>();
                systemHoles = new LinkedList<ScanResultItem>();
                otherItems = new LinkedList<ScanResultItem>();
                final int count = items.size();

                for (int i = 0; i < count; i++) {
                    ScanResultItem item = items.get(i);
                    // The apkResult test comes first, so app hole, malware and ad items all go to
                    // pendingOperations whatever their type. If several junk or auto-start items
                    // exist, only the last one is kept.
                    if (item.apkResult != null) {
                        pendingOperations.add(item);
                    }
                    else if( item.type == ScanType.SCAN_TYPE_PROTECT
                            && item.subType == ScanSubType.PROTECT_MIUI_AUTO_START) {
                        autoStartItem = item;
                    }
                    else if ( item.type == ScanType.SCAN_TYPE_SYS_HOLE )
                    {
                        systemHoles.add(item);
                    }
                    else if( item.type == ScanType.SCAN_TYPE_JUNK )
                    {
                        junkItem = item;
                    }
                    else
                    {
                        otherItems.add(item);
                    }
                }
            }

            // Called even when items is empty; the queues then keep whatever they held before, and
            // autoOperate may go straight to its last stage.
            autoOperate();
        }
    }

    /**
     * When fromOperation is true, it returns at once unless PageShareData reports risky or XXX
     * URLs, dispatching operation code 4 before going on.
     */
    private void clearRiskyItems(final boolean fromOperation) {

        if( fromOperation )
        {
            if( PageShareData.getInstance().isRiskyUrl() || PageShareData.getInstance().isXxxUrlRisk() )
            {
                EventDispatcher.dispatch( new UrlCleanOperationEvent(
                        PageShareData.getInstance().getUrlCategory(),
                        (short) 4,
                        PageShareData.getInstance().getUrlXxxCount(), 0, (byte) 1) );
            }
            else
            {
                return;
            }
        }

        // Removes only the first risky URL row and refreshes the list.
        if ( items != null) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (items.get(i).type == ScanType.SCAN_TYPE_RISKY_URL) {
                    items.remove(i);
                    break;
                }
            }

            notifyDataSetChanged();
        }

        try {
            BrowserType browserType = BrowserType.fromNameList(BrowserUtils.getInstalledBrowsers());
            IRiskyUrlHistoryScanner scanner = RiskyUrlHistoryScannerImpl.getInstance(activity);

            boolean hasAndroidBrowserHistory = false;
            boolean hasChromeBrowserHistory = false;

            if (browserType.includesAndroidBrowser()) {
                UrlCount androidBrowserCount = scanner.getUrlCounts(BrowserType.AndroidBrowser);
                // A browser counts as having history when its XXX, financial and medical counts
                // add up to more than zero; for example, 0 + 0 + 1 qualifies.
                int urlCount = androidBrowserCount.xxxCount + androidBrowserCount.financialCount;

                urlCount += androidBrowserCount.medicalCount;
                hasAndroidBrowserHistory = urlCount > 0;
            }

            if (browserType.includesChrome()) {
                UrlCount chromeBrowserCount = scanner.getUrlCounts(BrowserType.Chrome);
                int urlCount = chromeBrowserCount.xxxCount + chromeBrowserCount.financialCount;

                urlCount += chromeBrowserCount.medicalCount;
                hasChromeBrowserHistory = urlCount > 0;
            }

            HistoryClearCallback callback = new HistoryClearCallback( this );

            // Both browsers with hits clear BrowserType.All in one call; otherwise only the one
            // with hits is cleared, and neither having hits clears nothing.
            if (hasAndroidBrowserHistory && hasChromeBrowserHistory) {
                Log.i(TAG, "clearing all browser history");
                scanner.clearHistory(BrowserType.All, callback);
            } else if (hasAndroidBrowserHistory) {
                Log.i(TAG, "clearing android browser history");
                scanner.clearHistory(BrowserType.AndroidBrowser, callback);
            } else if (hasChromeBrowserHistory) {
                Log.i(TAG, "clearing chrome browser history");
                scanner.clearHistory(BrowserType.Chrome, callback);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();
        }
        finally {
            // Risk flags and the URL result are reset even when the scan or clear threw, since the
            // catch only logs.
            PageShareData.getInstance().updateRiskFlags();
            PageShareData.getInstance().setUrlResult( null, false );
        }
        // Set after every run that gets past the early return, whether or not any history was
        // cleared.
        browserHistoryCleared = true;
    }

    /**
     * Removes the first cheat SMS row, then starts SmsClearTask only when PageShareData still
     * holds cheat messages.
     */
    final void loadSmsDetails() {
        if( items != null )
        {
            int size = items.size();
            for( int i = 0; i < size; i++ )
            {
                if( items.get( i ).type == ScanType.SCAN_TYPE_CHEAT_SMS )
                {
                    items.remove(i);
                    break;
                }
            }

            notifyDataSetChanged();
        }

        if (PageShareData.getInstance().getCheatSms().size() > 0) {
            smsLoadTask = new SmsClearTask( this );
            smsLoadTask.execute();
        }
    }

    /**
     * Runs one step of the batch, in stage order: app queue, system holes, auto start, junk, then
     * the finish. Activity results, dialog listeners and checkPendingResults call it again to move
     * on; skipped apps recurse directly, so the stack grows by one level for each skipped item.
     */
    @Override
    public void autoOperate() {
        operating = true;
        setFirstRun(true);
        if (pendingOperations != null && pendingOperations.size() > 0) {

            currentItem = pendingOperations.removeFirst();
            if (currentItem.apkResult == null) {
                autoOperate();
            }
            else {
                String pkg = currentItem.apkResult.getPackageName();
                String appname = currentItem.apkResult.getLabel();

                // Apps that are already gone are skipped without a report.
                if (!AppUtils.isPackageInstalled(pkg)) {
                    autoOperate();
                }
                else {
                    if (currentItem.type == ScanType.SCAN_TYPE_APP_HOLE) {
                        requestInFlight = false;

                        // Update-type holes show a confirm dialog whose buttons receive the
                        // dialog, and whose dismiss listener receives this adapter; other holes go
                        // straight to uninstall with REQUEST_CODE_UNINSTALL, whose result reaches
                        // onUninstallResult.
                        if (ResultHelper.getHoleFixType(currentItem.apkResult) == 1) {
                            View view = inflater.inflate(R.layout.intl_activity_layout_virustrust_appleak, null);
                            final ShowDialog dlg = new ShowDialog(activity, R.style.dialog, view);

                            view.findViewById(R.id.dialog_btn_ok).setOnClickListener( new EnableFlagOnClick( this, dlg ));

                            view.findViewById(R.id.dialog_btn_cancel).setOnClickListener( new DisableFlagOnClick( this, dlg ));

                            dlg.setOnDismissListener(new OpenUrlOnDismiss( this ));
                            dlg.show();

                        } else {
                            startUninstall(currentItem.apkResult.getLabel(), currentItem.apkResult.getPackageName(), REQUEST_CODE_UNINSTALL);
                        }
                    } else if (currentItem.isSystemApp) {
                        // System apps get a dialog; its dismiss listener is given the package
                        // name.
                        requestInFlight = false;

                        View view = inflater.inflate(R.layout.intl_activity_layout_virustrust_sys, null);
                        final ShowDialog dlg = new ShowDialog(activity, R.style.dialog, view);

                        view.findViewById(R.id.dialog_btn_ok).setOnClickListener( new EnableFlagAltOnClick( this, dlg ));

                        view.findViewById(R.id.dialog_btn_cancel).setOnClickListener( new DisableFlagAltOnClick( this, dlg ));

                        dlg.setOnDismissListener(new LaunchIntentOnDismiss( this, pkg ));
                        dlg.show();
                    } else {
                        startUninstall(appname, pkg, REQUEST_CODE_UNINSTALL);
                    }
                }
            }
        }
        else if ( systemHoles != null && systemHoles.size() > 0 ) {

            // Every system hole is handled in this one call: each subtype's defense or repaired
            // mark is set, the hole is reported with code 6 and the current operateState, and its
            // row is removed.
            Byte op = 6;
            for ( ScanResultItem item : systemHoles ) {

                switch ( item.subType ) {

                case HOLE_SMS :
                    GlobalPref.getInstance().markSmsHoleRepaired();
                    break;

                case HOLE_TOWEL_ROOT :
                    CloudScanController.setDefenseEnabled( true );
                    break;

                case HOLE_FAKE_ID :
                    FakeIdGuard.setDefenseEnabled( true );
                    break;

                default :
                    break;
                }

                AntivirusReporter.getInstance().reportHoleAction( item.subType, new Byte[] { op, operateState });
                items.remove( item );
            }

            notifyDataSetChanged();

            // The queue is emptied and set to null so the next call skips this stage; the SMS hole
            // is marked repaired here whatever the subtypes were.
            systemHoles.clear();
            systemHoles = null;

            GlobalPref.getInstance().markSmsHoleRepaired();
            PageShareData.getInstance().updateHoles();
            autoOperate();
        }
        else if (autoStartItem != null) {
            // The instruction dialog's runnable receives this adapter; checkAutoStartResult
            // settles the item and calls autoOperate again.
            new MiuiInstructionDialog( activity, new EnableFlagRunnable( this ), dialogCancelListener).showInstruction(false);
        }
        else if (junkItem != null) {
            JunkScanResultDialogHelper dialogHelper = new JunkScanResultDialogHelper(activity);
            dialogHelper.setCallback(new RemoveItemOnDismiss( this ));
            // The junk dialog's dismiss callback receives this adapter; junkItem must become null
            // before the batch can reach its final stage.
            dialogHelper.show(2);
        }
        else {
            // Final stage: all three protections are switched on and clicks are enabled again
            // before the list is refreshed.
            GlobalPref.getInstance().setInstallProtectEnabled(true);
            GlobalPref.getInstance().setUrlProtectEnabled(true);
            GlobalPref.getInstance().setCloudProtectEnabled(true);

            itemClickListener.setEnabled( true );
            detailClickListener.setEnabled( true );

            setFirstRun(false);

            // Only the protection items at the front of otherItems are reported with code 4 and
            // removed; the loop stops at the first other type. For example, [protect, protect,
            // other] removes two.
            if (PageShareData.getInstance().getIssueCount() > 0 && otherItems != null) {
                final LinkedList<ScanResultItem> list = otherItems;
                for (ScanResultItem item : list) {
                    if (item.type != ScanType.SCAN_TYPE_PROTECT) {
                        break;
                    }

                    AntivirusReporter.getInstance().reportProtectAction(item.subType, new Byte[] {
                            4, operateState
                    });
                    items.remove(item);
                }

                otherItems.clear();
                otherItems = null;
            }

            PageShareData.getInstance().updateProtects();
            notifyDataSetChanged();
            startTransitionAnimation();
            PageShareData.getInstance().notifyChanged();
        }
    }

    /**
     * With zero issues, message 1 is queued with no delay unless one is already waiting, so there
     * is never a duplicate. With issues remaining, any queued message is cancelled.
     */
    @Override
    public void startTransitionAnimation() {

        DebugLog.log(TAG,"\u3010ScanListResultAdapter.startTransitionsAnimition()\u3011\u3010 info=播放动画\u3011");
        DebugLog.log(TAG,"\u3010ScanListResultAdapter.startTransitionsAnimition()\u3011\u3010PageShareData.getInstance().getProblemCount()="+PageShareData.getInstance().getIssueCount()+"\u3011");
        if (PageShareData.getInstance().getIssueCount() == 0) {
            if (!animHandler.hasMessages(1)) {
                animHandler.sendEmptyMessageDelayed(1, 0);
            }
        } else {
            if (animHandler.hasMessages(1)) {
                animHandler.removeMessages(1);
            }
        }
    }

    /**
     * Marks the transition as started and finished, locks both listeners, clears the batch flag
     * and pendingItem, and then opens TransitionAnimActivity with a slide-in animation.
     */
    final void goToTransition() {

        isTransitioning =true;
        transitionFinished =true;
        notifyDataSetChanged();

        itemClickListener.setEnabled(false);
        detailClickListener.setEnabled( false);

        setFirstRun(false);
        pendingItem = null;

        Intent intent = new Intent( activity, TransitionAnimActivity.class );
        activity.startActivity( intent );
        activity.overridePendingTransition( R.anim.intl_slide_in_from_top, R.anim.activity_no_move );
    }

    /**
     * Batch counterpart of doCleanVirus. When the current app is disabled or gone, it is marked,
     * its row and both PageShareData entries are removed, and it is reported with code 7 or 1. The
     * batch continues even if the user cancelled.
     */
    public void onUninstallResult() {

        if ( currentItem != null ) {
            IApkResult apk = currentItem.apkResult;
            String pkg = apk.getPackageName();

            boolean frozen = currentItem.isSystemApp && !ResultHelper.isPackageEnabled(activity, pkg);

            if (frozen || !currentItem.isSystemApp && !AppUtils.isPackageInstalled(pkg)) {
                GlobalPref.getInstance().markPackageHandled(pkg);

                // The removal and refresh are skipped when the list is already empty.
                if (items.size() > 0) {
                    items.remove(currentItem);
                    notifyDataSetChanged();
                }

                PageShareData.getInstance().removeHoleResult( apk );
                PageShareData.getInstance().removeResult( apk );

                AntivirusReporter.getInstance().reportApkAction(currentItem.apkResult, frozen ? (byte) 7 : (byte) 1, operateState);
            }
        }

        autoOperate();
    }

    public void onCleanHole( boolean confirm )
    {
        // A declined confirmation, or no system hole row on record, leaves everything as it was.
        if( confirm )
        {
            if( pendingHoleHolder != null )
            {
                operateState = 3;
                doDismissRiskyUrl( pendingHoleHolder );
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the stored request and clears it, so a second call gets null.
     */
    public ComponentEntry takeDeviceAdminRequest() {
        ComponentEntry entry = deviceAdminRequest;
        deviceAdminRequest = null;

        return entry;
    }

    @Override
    public void setDetailList(ArrayList<ks.cm.antivirus.scan.result.v2.ScanResultItem> arrayList) {

    }

    @Override
    public Adapter2ScanResultCallback getDetailCallback() {
        return null;
    }

    /**
     * Shows the hint toast and then uninstalls. A package that is an active device admin is first
     * sent to the system's device admin screen, where it can be deactivated.
     */
    final void startUninstall(String appname, String pkg, int requestCode) {
        Toast toast = new Toast(activity);
        toast.setDuration(Toast.LENGTH_LONG);
        if (DeviceUtils.isMiui()) {
            View view = LayoutInflater.from(activity).inflate(R.layout.intl_instruction_toast_bottom_miui_layout, null);
            TextView text = (TextView) view.findViewById(R.id.toastInfo);
            text.setText(activity.getString(R.string.intl_instruction_toast_hint_1));
            toast.setView(view);
            toast.setGravity(Gravity.BOTTOM, 0, 230);
        }
        else {
            View view = LayoutInflater.from(activity).inflate(R.layout.intl_instruction_toast_bottom_miui_layout, null);
            TextView text = (TextView) view.findViewById(R.id.toastInfo);
            text.setText(activity.getString(R.string.intl_instruction_toast_hint_1));
            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, -280);
        }
        toast.show();

        ComponentName component = DeviceAdminHelper.findActiveAdmin(activity, pkg);
        final boolean admin = component != null;
        // The entry's versionCode is used below as the request code and compared with
        // REQUEST_CODE_SETTINGS and REQUEST_CODE_UNINSTALL.
        deviceAdminRequest = admin ? new ComponentEntry(component, appname, requestCode) : null;

        DebugLog.log(TAG, "do uninstall process, app name: " + appname + ", package name: " + pkg + ", admin? " + admin + ", request code: "
                + requestCode);

        if (admin) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.DeviceAdminAdd"));
            intent.putExtra("android.app.extra.DEVICE_ADMIN", deviceAdminRequest.componentName);
            try {
                activity.startActivityForResult(intent, deviceAdminRequest.versionCode);
                // A runnable is posted on animHandler 500 ms after the admin screen is requested.
                animHandler.postDelayed(new AntiTheftRunnable(this), 500);
            } catch (ActivityNotFoundException e) {
                DebugLog.logError(TAG, "can't launch Device Administrator: " + e.getMessage());
                // If the admin screen cannot be opened, the handler for the same request code runs
                // straight away, as if that screen had returned: settings goes to doCleanVirus and
                // uninstall to onUninstallResult.
                if (deviceAdminRequest.versionCode == REQUEST_CODE_SETTINGS) {
                    doCleanVirus();
                } else if (deviceAdminRequest.versionCode == REQUEST_CODE_UNINSTALL) {
                    onUninstallResult();
                }
            }
        }
        else {
            launchUninstallIntent(pkg, requestCode);
        }
    }

    @Override
    public void onIntentResult(Intent intent) {

    }

    /**
     * Asks the system to uninstall through ACTION_DELETE on a package: URI; the result comes back
     * under requestCode.
     */
    public void launchUninstallIntent(String pkg, int requestCode) {
        Uri packageUri = Uri.parse("package:" + pkg);
        Intent uninstall = new Intent(Intent.ACTION_DELETE, packageUri);
        activity.startActivityForResult(uninstall, requestCode);
    }

    /**
     * Reports whether no batch item is current, meaning currentItem is null.
     */
    @Override
    public boolean isPendingEmpty() {
        return (currentItem == null);
    }

    @Override
    public boolean isPendingNull() {
        return (pendingItem == null);
    }

    /**
     * Both getters dereference their item, so callers must first check isPendingEmpty or
     * isPendingNull.
     */
    @Override
    public IApkResult getCurrentResult() {
        return currentItem.apkResult;
    }

    @Override
    public IApkResult getPendingResult() {
        return pendingItem.apkResult;
    }

    @Override
    public void setPendingList( LinkedList<ks.cm.antivirus.scan.result.v2.ScanResultItem> pendingList )
    {

    }

    @Override
    public void setSystemHoles( LinkedList<ScanResultItem> holeList )
    {
        // Replaces the batch's system hole queue; autoOperate processes it on its next call if the
        // app queue is empty.
        systemHoles = holeList;
    }

    @Override
    public LinkedList<ks.cm.antivirus.scan.result.v2.ScanResultItem> getPendingList() {
        return null;
    }

    @Override
    public void setOperating( boolean operating )
    {
        this.operating = operating;
    }

    @Override
    public boolean isOperating() {
        return operating;
    }

    @Override
    public void setTransitionFinished( boolean finished )
    {
        transitionFinished = finished;
    }

    @Override
    public boolean isTransitionFinished() {
        return transitionFinished;
    }

    @Override
    public void setTransitioning( boolean transitioning )
    {
        isTransitioning = transitioning;
    }

    @Override
    public boolean isTransitioning() {
        return isTransitioning;
    }

    @Override
    public LinkedList<ScanResultItem> getSystemHoles()
    {
        return systemHoles;
    }

    @Override
    public boolean isNoSystemHole()
    {
        // True until a system hole detail has been opened through showItemDetail.
        return ( pendingHoleHolder == null );
    }

    @Override
    public void setRemoveCallback(BaseScanResultAdapter.RemoveListItemCallback cb)
    {
    }

    /** A row was added at position: the list is drawn again. */
    final void add(int position) {
        notifyDataSetChanged();
    }
}
