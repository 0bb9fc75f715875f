/*
 * Keeps one process-wide store of scan findings (virus and adware results, app and system holes,
 * protection types, fraud texts, URL history counts and junk) and turns it into counts, a danger
 * level and item lists. getInstance builds the object lazily. init or reload rebuild holes and
 * protections and start a load task on the engine, while the add, remove and set methods change
 * the state under the object's lock. Most changes end in notifyChanged, which, once ready is true,
 * folds pending refresh requests into one main-looper message. updateStatus ranks the findings,
 * saves the level and broadcasts it, and buildScanItems and getResultItems build two kinds of item
 * list.
 */
package ks.cm.antivirus.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alterel.junk.DisplayRow;
import com.alterel.junkstats.DisplayRowStats;
import com.drarivik.duba.urlSafe.IRiskyUrlHistoryScanner;
import com.drarivik.duba.urlSafe.RiskyUrlHistoryScannerImpl;
import com.drarivik.duba.urlSafe.UrlCount;
import com.drarivik.duba.urlSafe.UrlTraceCleanConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import ks.cm.antivirus.api.loophole.ProtectionChecker;
import ks.cm.antivirus.common.utils.DeviceModelUtil;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.neweng.DataInterface;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.neweng.service.IScanEngine;
import ks.cm.antivirus.report.AntivirusReporter;
import ks.cm.antivirus.scan.hole.CloudScanController;
import ks.cm.antivirus.scan.hole.FakeIdGuard;
import ks.cm.antivirus.scan.result.ResultHelper;
import ks.cm.antivirus.scan.result.v2.items.AdItem;
import ks.cm.antivirus.scan.result.v2.items.AppHoleItem;
import ks.cm.antivirus.scan.result.v2.items.CheatSmsItem;
import ks.cm.antivirus.scan.result.v2.items.FakeIdItem;
import ks.cm.antivirus.scan.result.v2.items.JunkItem;
import ks.cm.antivirus.scan.result.v2.items.ProtectItem;
import ks.cm.antivirus.scan.result.v2.items.RiskyUrlItem;
import ks.cm.antivirus.scan.result.v2.items.SecurityHeaderItem;
import ks.cm.antivirus.scan.result.v2.items.SmsHoleItem;
import ks.cm.antivirus.scan.result.v2.items.TowelRootItem;
import ks.cm.antivirus.scan.result.v2.items.UrlStatusItem;
import ks.cm.antivirus.scan.result.v2.items.VirusItem;
import ks.cm.antivirus.scan.result.v2.DangerType;
import ks.cm.antivirus.scan.result.v2.ItemStatus;
import ks.cm.antivirus.scan.result.v2.ResultCategory;
import ks.cm.antivirus.scan.sms.InboxSmsMessage;
import ks.cm.antivirus.scan.unknownapp.UnknownAppInfo;
import ks.cm.antivirus.utils.SmsUtils;
import ks.cm.antivirus.utils.DeviceUtils;
import ks.cm.antivirus.utils.PackageUtils;

public class PageShareData {

    /**
     * Levels returned by updateStatus and saved through setDangerLevel. The numbers do not follow
     * severity (RISK is 1, DANGER 2, SAFE 3, SAFE_WITH_PROBLEM 4), so compare against the
     * constants rather than by size.
     */
    public final static int STATUS_SAFE_WITH_PROBLEM = 4;
    public final static int STATUS_SAFE   = 3;
    public final static int STATUS_DANGER = 2;
    public final static int STATUS_RISK   = 1;

    /**
     * Separate bits that updateRiskFlags ORs into riskFlags, so several can be set at once, e.g.
     * FLAG_RISK plus FLAG_MEDICAL gives 0x0009.
     */
    public final static int FLAG_RISK     = 0x0001;
    public final static int FLAG_PRIVACY  = 0x0002;
    public final static int FLAG_FINANCE  = 0x0004;
    public final static int FLAG_MEDICAL  = 0x0008;
    /**
     * This is the sign bit of an int, so any flag value that includes it is negative.
     */
    public final static int FLAG_SIGN     = 0x80000000;

    /**
     * Threshold for the filtered trace and privacy getters: counts below 10 read as 0, so 9 traces
     * give 0 while 10 give 10.
     */
    private final short MAX_TRACE = 10;

    final static String TAG = PageShareData.class.getSimpleName();

    /**
     * Message types
     */
    private static final int MSG_REFRESH = 1; // request to refresh

    /**
     * Gate for notifyChanged: while false no refresh message is posted, and nothing in this class
     * sets it to true.
     */
    public boolean ready = false;
    /** False once the title has shown a risky or dangerous level. */
    public boolean safe = true;

    /**
     * setResults replaces these with the caller's own lists, so later changes made by the caller
     * show up here. The count methods call size() on them, so they must not be null.
     */
    private ArrayList<IApkResult> virusResults = new ArrayList<IApkResult>();
    private ArrayList<IApkResult> adResults = new ArrayList<IApkResult>();
    ArrayList<IApkResult> holeResults = new ArrayList<IApkResult>();
    /**
     * Filled only by setIgnoredResults, which copies the entries, and read only as a copy through
     * getIgnoredResults.
     */
    private final ArrayList<IApkResult> ignoredResults = new ArrayList<IApkResult>();

    private final List<UnknownAppInfo> unknownApps = new ArrayList<UnknownAppInfo>();

    /**
     * Hole and protection types, rebuilt from scratch by updateHoles and updateProtects and
     * trimmed one entry at a time by removeHole and removeProtect. Each entry adds one to
     * getIssueCount.
     */
    private final ArrayList<ScanSubType> holeIds = new ArrayList<ScanSubType>();
    private final ArrayList<ScanSubType> protectIds = new ArrayList<ScanSubType>();

    private final ArrayList<InboxSmsMessage> cheatSmsList = new ArrayList<InboxSmsMessage>();

    /**
     * Read by isTrusted, shouldShow and buildScanItems. addTrusted recreates the set if it has
     * been set to null.
     */
    HashSet<String> trustedPackages = new HashSet<String>();
    /**
     * Consulted only by shouldShow, and only for packages that are already trusted.
     */
    HashSet<String> ignoredPackages = new HashSet<String>();

    private ScanResultData summary;

    /**
     * After setUrlResult, at most one of these three is true, chosen from urlCategory. Only
     * setUrlResult writes them.
     */
    private boolean hasTraceUrl = false;
    private boolean hasRiskyUrl = false;
    private boolean hasXxxUrl = false;
    /**
     * Stays NOT_DEFINED until the first setUrlResult call. isSafeUrlCategory accepts that value,
     * whereas a null result turns it into RISKY_URL_NOT_SCANNED.
     */
    private ScanSubType urlCategory = ScanSubType.NOT_DEFINED;

    private boolean flagged = false;

    /**
     * Last URL history counts. setUrlResult zeroes disabled categories inside this same object, so
     * the caller's UrlCount changes too.
     */
    private UrlCount urlResult = null;
    /**
     * Raw counts from setTraceCount and setPrivacyCount, zeroed when setUrlResult gets null. The
     * filtered getters hide any value under MAX_TRACE.
     */
    private int traceCount = 0;
    private int privacyCount = 0;

    public int progress;
    public int secondaryProgress;
    public int maxCount = 100;
    public int minCount = 20;
    /**
     * Read by init to decide whether to start a LoadDataTask. pause clears it and resume sets it
     * again, while reload starts the task whatever it holds.
     */
    public boolean autoUpdate = true;
    public boolean orderFlag = false;

    /**
     * The single shared object, created by the first getInstance call under the class lock.
     */
    private static PageShareData instance;

    private IScanEngine scanEngine;

    PageShareData$PageDataNotity listener;
    /**
     * Set in init. It stays null if the scanner lookup throws, because that exception is only
     * logged.
     */
    IRiskyUrlHistoryScanner riskyUrlScanner;

    /**
     * Bits only accumulate through updateRiskFlags; they go back to 0 only through resetRiskFlags.
     */
    private int riskFlags = 0;

    /**
     * setJunkItems stores the caller's list itself and getJunkItems hands it out uncopied, so
     * clearJunk and setJunkCacheValid empty a list that callers may still hold.
     */
    private List<DisplayRow> junkItems = new ArrayList<DisplayRow>();

    private long junkSize = 0;

    /**
     * Adds one issue, lifts a clean result to SAFE_WITH_PROBLEM and adds the junk item. Only
     * setHasJunk sets it; setJunkItems leaves it unchanged.
     */
    private boolean junkFound = false;

    /**
     * Bound to the main looper, so refresh messages are handled on the main thread whichever
     * thread calls notifyChanged.
     */
    private final Handler handler = new PageShareDataHandler(this, Looper.getMainLooper());

    public synchronized boolean isTrusted(final String pkgName) {
        // A null name or a null set gives false instead of throwing.
        if (pkgName != null && trustedPackages != null) {
            return trustedPackages.contains(pkgName);
        }
        return false;
    }

    /**
     * Drops the URL result without reporting: category becomes RISKY_URL_NOT_SCANNED and all URL
     * flags are false. setUrlResult already requests a refresh, and the second request replaces
     * the first in the queue.
     */
    public synchronized void refresh() {
        setUrlResult(null, false);
        notifyChanged();
    }

    /**
     * Stores the three lists by reference without copying or filtering. classifyResults, addResult
     * and the other mutators then change these same lists.
     */
    public synchronized void setResults(final ArrayList<IApkResult> virusResult, final ArrayList<IApkResult> adResult, final ArrayList<IApkResult> holeResult) {
        this.virusResults = virusResult;
        this.adResults = adResult;
        this.holeResults = holeResult;

        notifyChanged();
    }

    public synchronized void addTrusted(final String pkgName) {
        if (trustedPackages == null) {
            trustedPackages = new HashSet<String>();
        }

        // A null name is ignored rather than added to the set.
        if (pkgName != null) {
            trustedPackages.add(pkgName);
        }
    }

    public synchronized void clearTrusted() {
        if (trustedPackages != null) {
            trustedPackages.clear();
        }
    }

    public IScanEngine getScanEngine() {
        return scanEngine;
    }

    /** Trusts the app through the engine, as the install notice does (the engine's getApkResult). */
    public void trustApp(String packageName) {
        // Does nothing until init or setScanEngine supplies an engine. A RemoteException from the
        // call is printed and swallowed.
        if (scanEngine != null) {
            try {
                scanEngine.getApkResult(packageName);
            } catch (android.os.RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronizing on the class keeps two threads from building two objects, so the constructor,
     * and its load task, run once.
     */
    public static synchronized PageShareData getInstance() {
        if (null == instance) {
            instance = new PageShareData();
        }
        return instance;
    }

    synchronized void setListener(final PageShareData$PageDataNotity listener) {
        this.listener = listener;
    }

    private PageShareData() {
        // Starts loading saved scan results as soon as the object exists, before init has supplied
        // an engine.
        new LoadScanResultTask(this).execute(true);
    }

    /**
     * Takes the engine, looks up the URL scanner, then rebuilds holes and protections before any
     * data load is started.
     */
    synchronized void init(final IScanEngine scanEngine) {
        this.scanEngine = scanEngine;
        try {
            riskyUrlScanner = RiskyUrlHistoryScannerImpl.getInstance(MobileDubaApplication.getInstance().getApplicationContext());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
        updateHoles();
        updateProtects();
        // instance is this object, because the private constructor is called only from
        // getInstance.
        if (instance.autoUpdate) {
            new LoadDataTask(this).execute(this.scanEngine);
        }
    }

    synchronized void setScanEngine(final IScanEngine scanEngine) {
        this.scanEngine = scanEngine;
    }

    /**
     * Same hole and protection rebuild as init, but it keeps the current engine and always starts
     * a LoadDataTask, whatever autoUpdate holds.
     */
    synchronized void reload() {
        updateHoles();
        updateProtects();
        new LoadDataTask(this).execute(this.scanEngine);
    }

    /**
     * Rebuilds holeIds from three ProtectionChecker queries. Each query that answers 1 adds its
     * hole type and reports it, so holeIds ends with 0 to 3 types in the order SMS, towel root,
     * fake ID.
     */
    public synchronized void updateHoles() {
        holeIds.clear();
        final ProtectionChecker checker = new ProtectionChecker();
        if (1 == checker.queryState((byte) 1)) {
            holeIds.add(ScanSubType.HOLE_SMS);
            final Byte[] byteArr = new Byte[2];
            byteArr[0] = 3;
            byteArr[1] = 0;
            AntivirusReporter.getInstance().reportHole(ScanSubType.HOLE_SMS, byteArr);
        }
        if (1 == checker.queryState((byte) 5)) {
            holeIds.add(ScanSubType.HOLE_TOWEL_ROOT);
            final Byte[] byteArr = new Byte[2];
            byteArr[0] = 3;
            byteArr[1] = 0;
            AntivirusReporter.getInstance().reportHole(ScanSubType.HOLE_TOWEL_ROOT, byteArr);
        }
        if (1 == checker.queryState((byte) 6)) {
            holeIds.add(ScanSubType.HOLE_FAKE_ID);
            final Byte[] byteArr = new Byte[2];
            byteArr[0] = 3;
            byteArr[1] = 0;
            AntivirusReporter.getInstance().reportHole(ScanSubType.HOLE_FAKE_ID, byteArr);
        }
    }

    /**
     * Rebuilds protectIds. The MIUI auto-start type is added on any MIUI device, and the install,
     * URL and cloud types are added when their isXxxDisabled preference returns false. One byte
     * array is shared by all four reports.
     */
    public synchronized void updateProtects() {
        protectIds.clear();
        final Byte[] byteArr = new Byte[2];
        byteArr[0] = 5;
        byteArr[1] = 0;
        if (DeviceModelUtil.isMiui()) {
            protectIds.add(ScanSubType.PROTECT_MIUI_AUTO_START);
            AntivirusReporter.getInstance().reportProtect(ScanSubType.PROTECT_MIUI_AUTO_START, byteArr);
        }
        if (!GlobalPref.getInstance().isInstallProtectDisabled()) {
            protectIds.add(ScanSubType.PROTECT_INSTALL);
            AntivirusReporter.getInstance().reportProtect(ScanSubType.PROTECT_INSTALL, byteArr);
        }
        if (!GlobalPref.getInstance().isUrlProtectDisabled()) {
            protectIds.add(ScanSubType.PROTECT_URL);
            AntivirusReporter.getInstance().reportProtect(ScanSubType.PROTECT_URL, byteArr);
        }
        if (!GlobalPref.getInstance().isCloudProtectDisabled()) {
            protectIds.add(ScanSubType.PROTECT_CLOUD);
            AntivirusReporter.getInstance().reportProtect(ScanSubType.PROTECT_CLOUD, byteArr);
        }
    }

    /**
     * Each list entry counts as one issue, while all URL flags together count at most one and junk
     * counts one. For example, 2 viruses, 1 hole type, a trace URL and junk give 2 + 1 + 1 + 1 =
     * 5. Ignored results and unknown apps are not counted.
     */
    public synchronized int getIssueCount() {
        return virusResults.size()
                + adResults.size()
                + holeResults.size()
                + holeIds.size()
                + protectIds.size()
                + cheatSmsList.size()
                + (hasTraceUrl || hasRiskyUrl || hasXxxUrl ? 1 : 0)
                + (junkFound ? 1 : 0);
    }

    /**
     * Tests levels from worst down and stops at the first match, so one protection type plus junk
     * gives RISK, not SAFE_WITH_PROBLEM. Each branch sends its widget broadcast before the level
     * is saved.
     */
    public synchronized int updateStatus() {
        int status = 0;

        if ((virusResults != null && virusResults.size() > 0)
                || (adResults != null && adResults.size() > 0)
                || (holeIds != null && holeIds.size() > 0)
                || (cheatSmsList != null && cheatSmsList.size() > 0)
                || (hasXxxUrl && !isSafeUrlCategory(urlCategory))) {

            status = STATUS_DANGER;
            sendStatusBroadcast("ks.cm.antivirus_x86.widget.ACTION_DANGER");

        } else if ((protectIds != null && protectIds.size() > 0)
                || (holeResults != null && holeResults.size() > 0)
                || (hasRiskyUrl && isSafeUrlCategory(urlCategory))) {

            status = STATUS_RISK;
            sendStatusBroadcast("ks.cm.antivirus_x86.widget.ACTION_RISK");
        } else if (junkFound || hasTraceUrl) {

            // Both safe levels send the same ACTION_SAFE action, so only the saved level tells
            // them apart.
            status = STATUS_SAFE_WITH_PROBLEM;
            sendStatusBroadcast("ks.cm.antivirus_x86.widget.ACTION_SAFE");
        } else {

            status = STATUS_SAFE;
            sendStatusBroadcast("ks.cm.antivirus_x86.widget.ACTION_SAFE");
        }

        GlobalPref.getInstance().setDangerLevel(status);
        return status;
    }

    /**
     * Accepts NOT_DEFINED (the value before any setUrlResult call), financial-only and
     * medical-only. Every other value is rejected, including RISKY_URL_NOT_SCANNED.
     */
    private boolean isSafeUrlCategory(final ScanSubType category) {
        return ScanSubType.NOT_DEFINED.equals(category) 
                || ScanSubType.RISKY_URL_FINANCIAL_ONLY.equals(category)
                || ScanSubType.RISKY_URL_MEDICAL_ONLY.equals(category);
    }

    /**
     * Acts only while the widget preference is on. The issue count goes into the intent extra and
     * is also saved as the problem count, so the saved count is not updated while the widget is
     * off.
     */
    private void sendStatusBroadcast(final String op) {
        if (GlobalPref.getInstance().isWidgetEnabled()) {
            final Intent intent = new Intent();
            intent.setAction(op);
            int num = getIssueCount();
            intent.putExtra("extra_to_problems", num);
            GlobalPref.getInstance().setProblemCount(num);

            MobileDubaApplication.getInstance().sendBroadcast(intent);
        }
    }

    /**
     * Removing before sending folds a burst of changes into one pending refresh. For example, five
     * quick addCheatSms calls leave a single MSG_REFRESH queued if none was handled between them.
     */
    public synchronized void notifyChanged() {
        if (handler != null && ready) {
            handler.removeMessages(MSG_REFRESH);
            handler.sendEmptyMessage(MSG_REFRESH);
        }
    }

    /**
     * Empties both lists and refills them from results that pass shouldShow. Entries with low-risk
     * virus data go to virusResults, otherwise adware goes to adResults, and anything else is
     * dropped. holeResults is untouched, no refresh is requested, and results must not be null.
     */
    public synchronized void classifyResults(final ArrayList<IApkResult> results) {
        virusResults.clear();
        adResults.clear();
        final int size = results.size();
        for (int i = 0; i < size; i++) {
            final IApkResult apkResult = results.get(i);
            if (shouldShow(apkResult)) {
                final DataInterface.IVirusData vd = apkResult.getVirusData();
                if (vd != null && vd.isLowRisk()) {
                    virusResults.add(apkResult);
                } else if (apkResult.isAdware()) {
                    adResults.add(apkResult);
                }
            }
        }
    }

    /**
     * Copies the entries so later changes to the caller's list do not reach this one. A null list
     * just clears it.
     */
    public synchronized void setUnknownApps(final List<UnknownAppInfo> unknownApps) {
        this.unknownApps.clear();
        if (unknownApps != null) {
            for (final UnknownAppInfo app : unknownApps) {
                this.unknownApps.add(app);
            }
        }
    }

    public synchronized List<UnknownAppInfo> getUnknownApps() {
        // Returns a copy, so callers can change it without touching the stored list.
        return new ArrayList<UnknownAppInfo>(this.unknownApps);
    }

    public synchronized void setIgnoredResults(final ArrayList<IApkResult> results) {
        this.ignoredResults.clear();
        if (results != null) {
            for (final IApkResult result : results) {
                this.ignoredResults.add(result);
            }
        }
    }

    public synchronized void clearCheatSms() {
        cheatSmsList.clear();
        notifyChanged();
    }

    /**
     * No duplicate check is made, so the same message added twice counts twice in issues and in
     * getCheatSmsCount.
     */
    public synchronized void addCheatSms(final InboxSmsMessage sms) {
        this.cheatSmsList.add(sms);
        notifyChanged();
    }

    public synchronized boolean isUrlTrace() {
        return hasTraceUrl;
    }

    public synchronized boolean isRiskyUrl() {
        return hasRiskyUrl;
    }

    public synchronized boolean isXxxUrlRisk() {
        return hasXxxUrl;
    }

    public synchronized ScanSubType getUrlCategory() {
        return urlCategory;
    }

    /**
     * Picks one category by priority: any xxx count wins, then medical, then financial, then
     * traces. For example, xxx 0, medical 2, financial 5 gives MEDICAL_ONLY. The trace test reads
     * the traceCount and privacyCount fields, not result, through the filtered getters, so 9
     * traces and 9 privacy entries give 0 + 0 and stay NOT_SCANNED.
     */
    private ScanSubType categorizeUrl(final UrlCount result) {
        ScanSubType dId = ScanSubType.RISKY_URL_NOT_SCANNED;
        if (result.xxxCount > 0) {
            dId = ScanSubType.RISKY_URL_XXX_ONLY;
        } else if (result.medicalCount > 0) {
            dId = ScanSubType.RISKY_URL_MEDICAL_ONLY;
        } else if (result.financialCount > 0) {
            dId = ScanSubType.RISKY_URL_FINANCIAL_ONLY;
        } else if ((getFilteredTraceCount() + getFilteredPrivacyCount()) > 0) {
            dId = ScanSubType.RISKY_URL_TRACE;
        }

        return dId;
    }

    /**
     * Re-applies the current preferences and trace counts to the stored counts without reporting.
     * Counts zeroed by an earlier call stay zero, and with no stored result it resets like
     * refresh.
     */
    public synchronized void rescanUrl() {
        setUrlResult(urlResult, false);
    }

    /**
     * Stores the counts, zeroes each category whose preference is off, derives urlCategory, then
     * sets at most one of the three URL flags from it. A null result also clears the trace and
     * privacy counts.
     */
    public synchronized void setUrlResult(final UrlCount result, final boolean updateFlag) {
        urlResult = result;

        if (urlResult == null) {
            urlCategory = ScanSubType.RISKY_URL_NOT_SCANNED;

            privacyCount = 0;
            traceCount = 0;

            hasRiskyUrl = false;
            hasXxxUrl = false;
            hasTraceUrl = false;
        } else {

            // These writes change the passed UrlCount itself, so the count getters and
            // updateRiskFlags see zero for disabled categories.
            if (!GlobalPref.getInstance().isFinancialUrlEnabled()) {
                urlResult.financialCount = 0;
            }
            if (!GlobalPref.getInstance().isXxxUrlEnabled()) {
                urlResult.xxxCount = 0;
                hasXxxUrl = false;
            }
            if (!GlobalPref.getInstance().isMedicalUrlEnabled()) {
                urlResult.medicalCount = 0;
            }

            urlCategory = categorizeUrl(urlResult);
        }

        // For example, financial 3 with the xxx preference off: xxx becomes 0, the category
        // becomes FINANCIAL_ONLY, and only hasRiskyUrl is true.
        if (urlCategory == ScanSubType.RISKY_URL_FINANCIAL_ONLY 
                || urlCategory == ScanSubType.RISKY_URL_MEDICAL_ONLY) {
            hasRiskyUrl = true;
            hasXxxUrl = false;
            hasTraceUrl = false;
        } else if (urlCategory == ScanSubType.RISKY_URL_XXX_AND_FISHING 
                || urlCategory == ScanSubType.RISKY_URL_XXX_ONLY 
                || urlCategory == ScanSubType.RISKY_URL_FISHING_ONLY) {
            hasRiskyUrl = false;
            hasXxxUrl = true;
            hasTraceUrl = false;
        } else if (urlCategory == ScanSubType.RISKY_URL_TRACE) {
            hasRiskyUrl = false;
            hasXxxUrl = false;
            hasTraceUrl = true;
        } else {
            hasRiskyUrl = false;
            hasXxxUrl = false;
            hasTraceUrl = false;
        }

        // Reports only when updateFlag is true; refresh and rescanUrl pass false.
        if (updateFlag) {
            AntivirusReporter.getInstance().setRiskFlag(hasRiskyUrl || hasXxxUrl
                    || hasTraceUrl);
            AntivirusReporter.getInstance().reportUrlCategory(urlCategory);
        }

        notifyChanged();
    }

    public synchronized boolean isFlagged() {
        return flagged;
    }

    public synchronized void setFlagged(final boolean flagged) {
        this.flagged = flagged;
    }

    /**
     * Raw, unfiltered sum: 5 traces and 3 privacy entries give 8 here, although categorizeUrl
     * treats them as no trace at all.
     */
    public synchronized int getUrlRiskTotal() {
        return traceCount + privacyCount;
    }

    public synchronized int getUrlXxxCount() {
        return urlResult == null ? 0 : urlResult.xxxCount;
    }

    public synchronized int getUrlFinancialCount() {
        return urlResult == null ? 0 : urlResult.financialCount;
    }

    public synchronized int getUrlMedicalCount() {
        return urlResult == null ? 0 : urlResult.medicalCount;
    }

    public synchronized int getFilteredTraceCount() {
        return getTraceCount(true);
    }

    public synchronized int getFilteredPrivacyCount() {
        return getPrivacyCount(true);
    }

    public synchronized int getTraceCount(final boolean isFiltered) {
        // For example, traceCount 12 gives 12 either way, while 7 gives 0 filtered and 7
        // unfiltered.
        return isFiltered ? (traceCount < MAX_TRACE ? 0 : traceCount) : traceCount;
    }

    public synchronized int getPrivacyCount(final boolean isFiltered) {
        return isFiltered ? (privacyCount < MAX_TRACE ? 0 : privacyCount) : privacyCount;
    }

    public synchronized void setTraceCount(final int traceCount) {
        this.traceCount = traceCount;
    }

    public synchronized void setPrivacyCount(final int privacyCount) {
        this.privacyCount = privacyCount;
    }

    /**
     * Any package not in trustedPackages is shown. A trusted package is shown only on API 14 or
     * later, and only when it is neither in ignoredPackages nor ignored by ResultHelper, so below
     * API 14 trusted packages are always hidden.
     */
    public synchronized boolean shouldShow(final IApkResult result) {
        return (!trustedPackages.contains(result.getPackageName()) || 
               (Build.VERSION.SDK_INT >= 14 && !ignoredPackages.contains(result.getPackageName()) && !ResultHelper.isIgnored(MobileDubaApplication.getInstance(), result.getPackageName())));
    }

    /**
     * Uses the same low-risk test as classifyResults, but anything that fails it goes to adResults
     * without an isAdware check or a shouldShow filter. contains, which uses equals, keeps
     * duplicates out, and a refresh is requested only when an entry is added.
     */
    public synchronized void addResult(final IApkResult apkResult) {
        final DataInterface.IVirusData vd = apkResult.getVirusData();
        if (vd != null && vd.isLowRisk()) {
            if (virusResults != null && !virusResults.contains(apkResult)) {
                virusResults.add(apkResult);
                notifyChanged();
            }
        } else {
            if (adResults != null && !adResults.contains(apkResult)) {
                adResults.add(apkResult);
                notifyChanged();
            }
        }
    }

    /**
     * Chooses the list by the same test as addResult, so an entry is found only while isLowRisk
     * gives the same answer. A refresh is requested even if nothing was removed.
     */
    public synchronized void removeResult(final IApkResult apkResult) {
        final DataInterface.IVirusData vd = apkResult.getVirusData();
        if (vd != null && vd.isLowRisk()) {
            if (virusResults != null) {
                virusResults.remove(apkResult);
                notifyChanged();
            }
        } else {
            if (adResults != null) {
                adResults.remove(apkResult);
                notifyChanged();
            }
        }

    }

    public synchronized void removeHoleResult(final IApkResult holeResult) {
        holeResults.remove(holeResult);
        notifyChanged();
    }

    /**
     * Unlike addResult there is no duplicate check, so adding the same result twice counts it
     * twice.
     */
    public synchronized void addHoleResult(final IApkResult holeResult) {
        holeResults.add(holeResult);
        notifyChanged();
    }

    public synchronized void removeHole(final ScanSubType typeId) {
        if (holeIds != null) {
            // Removes only the first matching entry, so a type added twice stays listed once.
            holeIds.remove(typeId);
            notifyChanged();
        }
    }

    public synchronized void removeProtect(final ScanSubType typeId) {
        if (protectIds != null) {
            protectIds.remove(typeId);
            notifyChanged();
        }
    }

    /**
     * Not synchronized itself: each getter takes the lock separately, so the summary can mix
     * values from before and after a concurrent change. getSummary returns null until this first
     * runs.
     */
    public void updateSummary() {
        summary = new ScanResultData();
        summary.virusAndAdCount = getVirusAndAdCount();
        summary.holeCount = getHoleCount();
        summary.protectCount = getProtectCount();
        summary.appHoleCount = getHoleResultCount();
        summary.cheatSmsCount = getCheatSmsCount();
        // Looks only at financial, medical and xxx counts, so trace-only URL findings leave
        // hasUrlRisk false and urlCount 0.
        summary.hasUrlRisk = getUrlFinancialCount() + getUrlMedicalCount() + getUrlXxxCount() > 0;
        summary.hasJunk = hasJunk();
        summary.maliceCount = summary.virusAndAdCount;
        // System holes are left out: 2 protection types and 1 app hole give riskCount 3, while
        // system holes appear only in holeCount.
        summary.riskCount = summary.protectCount + summary.appHoleCount;
        summary.urlCount = summary.hasUrlRisk ? 1 : 0;
        summary.hasUnknownApp = !getUnknownApps().isEmpty();
    }

    public ScanResultData getSummary() {
        return summary;
    }

    public synchronized int getVirusAndAdCount() {
        return virusResults.size() + adResults.size();
    }
    
    public synchronized int getVirusCount() {
        return virusResults.size();
    }

    public synchronized int getHoleCount() {
        return holeIds.size();
    }

    public synchronized int getProtectCount() {
        return protectIds.size();
    }

    public synchronized int getHoleResultCount() {
        return holeResults.size();
    }

    public synchronized int getCheatSmsCount() {
        return cheatSmsList.size();
    }

    public synchronized int getAdCount() {
        return adResults.size();
    }

    public synchronized ArrayList<IApkResult> getAdResults() {
        // Returns a copy, as do the other list getters below, so callers cannot change the stored
        // lists through them.
        return new ArrayList<IApkResult>(adResults);
    }

    public synchronized ArrayList<IApkResult> getVirusResults() {
        return new ArrayList<IApkResult>(virusResults);
    }

    public synchronized ArrayList<IApkResult> getHoleResults() {
        return new ArrayList<IApkResult>(holeResults);
    }

    /**
     * Maps each hole type to its code in holeIds order, so [HOLE_SMS, HOLE_FAKE_ID] becomes a list
     * of their two codes.
     */
    public synchronized ArrayList<Integer> getHolds() {
        final ArrayList<Integer> holds = new ArrayList<Integer>();
        for (final ScanSubType hole : holeIds) {
            holds.add(hole.code);
        }
        return holds;
    }

    public synchronized ArrayList<IApkResult> getIgnoredResults() {
        return new ArrayList<IApkResult>(ignoredResults);
    }

    public synchronized ArrayList<InboxSmsMessage> getCheatSms() {
        return new ArrayList<InboxSmsMessage>(cheatSmsList);
    }

    /**
     * No duplicate check is made; a type added twice counts twice in getIssueCount, but
     * buildScanItems and appendProtectItems still list it once.
     */
    public synchronized void addProtect(final ScanSubType protectId) {
        if (protectIds != null) {
            protectIds.add(protectId);
            notifyChanged();
        }
    }

    synchronized void enableAutoUpdate() {
        this.autoUpdate = true;
    }

    public synchronized void setOrderFlag(final boolean orderFlag) {
        this.orderFlag = orderFlag;
    }

    public synchronized boolean isOrderFlag() {
        return this.orderFlag;
    }

    /**
     * Only sets bits and never clears them, and with no stored URL result nothing changes. For
     * example, xxx 1 and medical 2 OR in 0x0001 | 0x0008 = 0x0009.
     */
    public synchronized void updateRiskFlags() {
        if (urlResult != null) {
            if (urlResult.xxxCount > 0) {
                riskFlags |= FLAG_RISK;
            }
            if (urlResult.financialCount > 0) {
                riskFlags |= FLAG_FINANCE;
            }
            if (urlResult.medicalCount > 0) {
                riskFlags |= FLAG_MEDICAL;
            }
        }
    }

    public void resetRiskFlags() {
        riskFlags = 0;
    }

    public int getRiskFlags() {
        return riskFlags;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public synchronized List<DisplayRow> getJunkItems() {
        return junkItems;
    }

    public synchronized void resetJunkSize(final long junkSize) {
        this.junkSize = 0;
    }

    public synchronized void addJunkSize(final long junkSize) {
        this.junkSize += junkSize;
    }

    public synchronized long getJunkSize() {
        return this.junkSize;
    }

    /**
     * Keeps the caller's list and replaces junkSize with the stats' getSize plus getTotalSize,
     * rather than adding to it, then reports the new size. junkFound and the refresh request are
     * left to other calls.
     */
    public synchronized void setJunkItems(final List<DisplayRow> junkItems) {
        this.junkItems = junkItems;

        final DisplayRowStats sc = new DisplayRowStats(this.junkItems);
        this.junkSize = sc.getSize() + sc.getTotalSize();

        AntivirusReporter.getInstance().reportJunkSize(junkSize);
    }

    public synchronized void setHasJunk(final boolean hasJunk) {
        this.junkFound = hasJunk;
    }

    public synchronized boolean hasJunk() {
        return junkFound;
    }

    /**
     * Size and flag are reset even when the list is null, but the report and the refresh request
     * happen only when a list exists.
     */
    public synchronized void clearJunk() {
        this.junkSize = 0;
        this.junkFound = false;
        if (junkItems != null) {
            junkItems.clear();
            AntivirusReporter.getInstance().reportAction((byte) 11);
            notifyChanged();
        }
    }

    /**
     * Builds items in a fixed order that is returned as is: risky URL, fraud texts, viruses,
     * adware, app holes, system holes, protections, trace URL, then junk.
     */
    public synchronized ArrayList<ScanResultItem> buildScanItems(final Context context) {
        ScanResultItem item = null;
        final ArrayList<ScanResultItem> items = new ArrayList<ScanResultItem>();

        if (hasRiskyUrl || hasXxxUrl) {
            item = new ScanResultItem(ScanType.SCAN_TYPE_RISKY_URL, urlCategory);
            items.add(item);
        }

        if (cheatSmsList.size() > 0) {
            item = new ScanResultItem();
            item.type = ScanType.SCAN_TYPE_CHEAT_SMS;
            item.isUpdate = true;
            items.add(item);
        }

        final int virusSize = virusResults.size();
        for (int i = 0; i < virusSize; i++) {
            final IApkResult apkResult = virusResults.get(i);
            final DataInterface.IVirusData vd = virusResults.get(i).getVirusData();
            // Lists given to setResults are not filtered, so entries without low-risk virus data
            // are skipped here.
            if (vd != null && vd.isLowRisk()) {
                item = new ScanResultItem();
                item.type = ScanType.SCAN_TYPE_VIRUS;
                item.apkResult = apkResult;
                // isSystemApp simply records whether the package is in trustedPackages.
                item.isSystemApp = trustedPackages.contains(apkResult.getPackageName());
                items.add(item);
            }
        }

        final int adSize = adResults.size();
        for (int i = 0; i < adSize; i++) {
            final IApkResult apkResult = adResults.get(i);
            item = new ScanResultItem();
            item.type = ScanType.SCAN_TYPE_AD;
            item.apkResult = apkResult;
            item.isSystemApp = trustedPackages.contains(apkResult.getPackageName());
            items.add(item);
        }

        final int holeSize = holeResults.size();
        for (int i = 0; i < holeSize; i++) {
            final IApkResult apkResult = holeResults.get(i);
            item = new ScanResultItem();
            item.type = ScanType.SCAN_TYPE_APP_HOLE;
            item.apkResult = apkResult;
            // priority carries the installed package's version code.
            item.priority = PackageUtils.getPackageVersionCode(MobileDubaApplication.getInstance().getApplicationContext(), apkResult.getPackageName());
            items.add(item);
        }

        // A system hole is listed only when its type is in holeIds and its feature checks pass.
        // Otherwise getIssueCount and updateStatus still count it while no item shows.
        if (FakeIdGuard.isSupported(context) && FakeIdGuard.isEnabled()
                && !FakeIdGuard.isBlocked() && holeIds.contains(ScanSubType.HOLE_FAKE_ID)) {
            item = new ScanResultItem(ScanType.SCAN_TYPE_SYS_HOLE, ScanSubType.HOLE_FAKE_ID);
            items.add(item);
        }

        if (CloudScanController.isSupported(context) && CloudScanController.isEnabled()
                && !CloudScanController.isBlocked() && holeIds.contains(ScanSubType.HOLE_TOWEL_ROOT)) {
            item = new ScanResultItem(ScanType.SCAN_TYPE_SYS_HOLE, ScanSubType.HOLE_TOWEL_ROOT);
            items.add(item);
        }

        // The SMS hole item needs API 17 or lower, available SMS, an unrooted device and a
        // preference that does not ignore it.
        if (Build.VERSION.SDK_INT <= 17 && SmsUtils.checkAvailable(context)
                && !DeviceUtils.isRooted()
                && !GlobalPref.getInstance().isSmsHoleIgnored() && holeIds.contains(ScanSubType.HOLE_SMS)) {
            item = new ScanResultItem(ScanType.SCAN_TYPE_SYS_HOLE, ScanSubType.HOLE_SMS);
            items.add(item);
        }

        // The fixed array sets the display order, not protectIds, and a type listed twice in
        // protectIds still yields a single item.
        final ScanSubType[] protects = { ScanSubType.PROTECT_MIUI_AUTO_START, ScanSubType.PROTECT_INSTALL,
                ScanSubType.PROTECT_URL, ScanSubType.PROTECT_CLOUD };
        for (int i = 0; i < protects.length; i++) {
            if (protectIds.contains(protects[i])) {
                item = new ScanResultItem(ScanType.SCAN_TYPE_PROTECT, protects[i]);
                items.add(item);
            }
        }

        // Because setUrlResult sets at most one URL flag, the trace item and the risky URL item
        // above never appear together.
        if (!hasRiskyUrl && !hasXxxUrl && hasTraceUrl) {
            item = new ScanResultItem(ScanType.SCAN_TYPE_URL_TRACE, urlCategory);
            items.add(item);
        }

        if (junkFound) {
            item = new ScanResultItem(ScanType.SCAN_TYPE_JUNK, ScanSubType.JUNK_SYSTEM_LEFTOVER);
            items.add(item);
        }

        return items;
    }

    private ArrayList<ks.cm.antivirus.scan.result.v2.ScanResultItem> appendBaseItems(final Context context, final ArrayList<ks.cm.antivirus.scan.result.v2.ScanResultItem> items) {
        return items;
    }

    /**
     * Unlike buildScanItems, every virus entry is added without the low-risk check, and app hole
     * items get the version code as a constructor argument. The order here does not matter because
     * getResultItems sorts afterwards.
     */
    private ArrayList<ks.cm.antivirus.scan.result.v2.ScanResultItem> appendResultItems(final Context context, final ArrayList<ks.cm.antivirus.scan.result.v2.ScanResultItem> items) {
        if (cheatSmsList.size() > 0) {
            items.add(new CheatSmsItem());
        }

        final int virusSize = virusResults.size();
        for (int i = 0; i < virusSize; i++) {
            final IApkResult apkResult = virusResults.get(i);
            items.add(new VirusItem(apkResult));
        }

        final int adSize = adResults.size();
        for (int i = 0; i < adSize; i++) {
            final IApkResult apkResult = adResults.get(i);
            items.add(new AdItem(apkResult));
        }

        final int holeSize = holeResults.size();
        for (int i = 0; i < holeSize; i++) {
            final IApkResult apkResult = holeResults.get(i);
            final int v = PackageUtils.getPackageVersionCode(MobileDubaApplication.getInstance().getApplicationContext(), apkResult.getPackageName());
            items.add(new AppHoleItem(apkResult, v));
        }

        if (FakeIdGuard.isSupported(context) && FakeIdGuard.isEnabled()
                && !FakeIdGuard.isBlocked() && holeIds.contains(ScanSubType.HOLE_FAKE_ID)) {
            items.add(new FakeIdItem());
        }

        if (CloudScanController.isSupported(context) && CloudScanController.isEnabled()
                && !CloudScanController.isBlocked() && holeIds.contains(ScanSubType.HOLE_TOWEL_ROOT)) {
            items.add(new TowelRootItem());
        }

        if (Build.VERSION.SDK_INT <= 17 && SmsUtils.checkAvailable(context)
                && !DeviceUtils.isRooted()
                && !GlobalPref.getInstance().isSmsHoleIgnored() && holeIds.contains(ScanSubType.HOLE_SMS)) {
            items.add(new SmsHoleItem());
        }
        return items;
    }

    private ArrayList<ks.cm.antivirus.scan.result.v2.ScanResultItem> appendProtectItems(final Context context, final ArrayList<ks.cm.antivirus.scan.result.v2.ScanResultItem> items) {
        // With the URL flags exclusive, this adds the item for any risky URL, and for hasXxxUrl
        // unless the category is RISKY_URL_FISHING_ONLY.
        if ((hasRiskyUrl || hasXxxUrl) 
                && (!hasXxxUrl || hasRiskyUrl || urlCategory != ScanSubType.RISKY_URL_FISHING_ONLY)) {
            items.add(new RiskyUrlItem());
        }

        final ScanSubType[] protects = { ScanSubType.PROTECT_MIUI_AUTO_START, ScanSubType.PROTECT_INSTALL,
                ScanSubType.PROTECT_URL, ScanSubType.PROTECT_CLOUD };
        for (int i = 0; i < protects.length; i++) {
            if (protectIds.contains(protects[i])) {
                items.add(new ProtectItem(protects[i]));
            }
        }
        return items;
    }

    private ArrayList<ks.cm.antivirus.scan.result.v2.ScanResultItem> appendJunkItems(final Context context, final ArrayList<ks.cm.antivirus.scan.result.v2.ScanResultItem> items) {
        if (junkFound) {
            items.add(new JunkItem());
        }
        return items;
    }

    private ArrayList<ks.cm.antivirus.scan.result.v2.ScanResultItem> appendSummaryItems(final Context context, final ArrayList<ks.cm.antivirus.scan.result.v2.ScanResultItem> items) {
        // This local list shadows the junkItems field and holds at most one JunkItem.
        final ArrayList<ks.cm.antivirus.scan.result.v2.ScanResultItem> junkItems = new ArrayList<ks.cm.antivirus.scan.result.v2.ScanResultItem>();
        appendJunkItems(context, junkItems);
        // True when the earlier steps added nothing: no fraud texts, results, holes, URL or
        // protection items.
        boolean urlOnly = (items.size() == 0);
        if (junkItems.size() > 0) {
            items.addAll(junkItems);
        }

        if (hasTraceUrl) {
            items.add(new UrlStatusItem(ItemStatus.DEFAULT, DangerType.NORMAL_URL));
        }

        // For example, an empty list with traces only gets a header; junk alone gets a header
        // plus, unless shouldShowNotify is true, a safe URL status; junk and traces get a header;
        // with neither, no header is added.
        if (urlOnly) {
            if (junkItems.size() <= 0 && hasTraceUrl) {
                items.add(new SecurityHeaderItem(ResultCategory.SECURITY));
            } else if (junkItems.size() > 0 && !hasTraceUrl){
                items.add(new SecurityHeaderItem(ResultCategory.SECURITY));
                if (!UrlTraceCleanConfig.shouldShowNotify()) {
                    items.add(new UrlStatusItem(ItemStatus.SAFE, DangerType.SAFE_NO_URL));
                }
            } else if (junkItems.size() > 0 && hasTraceUrl) {
                items.add(new SecurityHeaderItem(ResultCategory.SECURITY));
            }
        }

        return items;
    }

    /**
     * The steps run in this order because appendSummaryItems picks its header from whether earlier
     * steps added anything. The comparator then sets the final display order.
     */
    public synchronized ArrayList<ks.cm.antivirus.scan.result.v2.ScanResultItem> getResultItems(final Context context) {
        final ArrayList<ks.cm.antivirus.scan.result.v2.ScanResultItem> items = new ArrayList<ks.cm.antivirus.scan.result.v2.ScanResultItem>();
        appendBaseItems(context, items);
        appendResultItems(context, items);
        appendProtectItems(context, items);
        appendSummaryItems(context, items);
        Collections.sort(items, ks.cm.antivirus.scan.result.v2.ScanResultItem.newComparator());

        return items;
    }

    /** Stops folding changes into refreshes while a scan fills the data. */
    public synchronized void pause() {
        // Only init reads this flag, so neither reload nor notifyChanged is held back by it.
        autoUpdate = false;
    }

    public synchronized void resume() {
        // Sets autoUpdate again and requests a refresh; no data load is started here.
        enableAutoUpdate();
        notifyChanged();
    }

    /** The scan was stopped: the level is worked out again from what was found. */
    public synchronized void onScanStopped() {
        // updateStatus also sends the widget broadcast and saves the level before the refresh
        // request.
        updateStatus();
        notifyChanged();
    }

    /** The junk found last is too old to show: it is dropped. */
    public synchronized void setJunkCacheValid(final boolean valid) {
        // Passing true changes nothing and requests no refresh.
        if (!valid) {
            junkSize = 0;
            junkFound = false;
            if (junkItems != null) {
                junkItems.clear();
            }
            notifyChanged();
        }
    }

    /** The engine could not run on this processor: the data is read again. */
    public void handleCpuErrorBroadcast() {
        // reload takes the lock itself and always starts a load task, whatever autoUpdate holds.
        reload();
    }

    /** The risky list of the result page has been built from the data. */
    public synchronized void onResultItemsLoaded() {
        // Read back through isOrderFlag; setOrderFlag can clear it again.
        orderFlag = true;
    }

    /** Holes: system holes and app holes. */
    public synchronized int getVulnCount() {
        // Counts every system hole in holeIds, even those whose feature checks keep them out of
        // buildScanItems.
        return holeIds.size() + holeResults.size();
    }

    /** Paying apps among the results for files that are not installed. */
    public synchronized int getSdPaymentCount() {
        int count = 0;
        for (final IApkResult result : virusResults) {
            // Only virusResults are scanned, so payment entries in the other lists are not
            // counted.
            if (!result.isInstalled() && result.isPayment()) {
                count++;
            }
        }
        return count;
    }

    /** Adware among the results for files that are not installed. */
    public synchronized int getSdAdCount() {
        int count = 0;
        for (final IApkResult result : adResults) {
            if (!result.isInstalled()) {
                count++;
            }
        }
        return count;
    }

    /** Threats that are not malware: the missing protections. */
    public synchronized int getThreatCount() {
        // Returns the same value as getProtectCount.
        return protectIds.size();
    }

    /** Fraud text messages or adult and phishing sites: the privacy part is dangerous. */
    public synchronized boolean hasDangerItems() {
        // Covers only the SMS and URL parts of the DANGER test in updateStatus, without the
        // category check, apps or holes.
        return cheatSmsList.size() > 0 || hasXxxUrl;
    }

    /** Financial or medical sites, or traces: the privacy part needs a look. */
    public synchronized boolean hasWarningItems() {
        // The URL flags are exclusive, so only fraud texts can make this and hasDangerItems true
        // at the same time.
        return hasRiskyUrl || hasTraceUrl;
    }
}
