/*
 * Runs a junk-file scan in phases and reports what it finds as JunkFileItem objects through the
 * inherited callback, using the EVENT_* codes. scan() runs the phases in a fixed order: cloud
 * leftover queries for the primary and secondary storage roots, an advanced scan delegated to
 * ScanTaskHost, standard temp files, two dex-extension scans, dalvik-cache leftovers, a queue of
 * known temp folders followed by empty folders, and large files. Before each phase it checks its
 * scanFlags bit and the controller's stop state. Cloud replies arrive through CloudScanSession
 * objects and pass through processCloudResults and processCloudEntry into addLeftoverEntry, which
 * merges them into the shared leftoverResults list. Each phase records totals into ScanEngine
 * statistics objects; tempStats is reused by several phases and reset between them. The whitelist,
 * the cached card-cache path list and queryStatistics are shared by all phases.
 */
package com.alterel.scanengin;

import com.alterel.security_x86.R;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.alterel.cleancloud.CleanCloudQueryStatistics;
import com.alterel.cleancloud.ResidualItem;
import com.alterel.cleanhelper.CleanHelper;
import com.alterel.common.AppInfoUtil;
import com.alterel.common.KcmUtilLoader;
import com.alterel.common.StorageVolumes;
import com.alterel.dao.DaoFactory;
import com.alterel.dao.JunkLockedDaoImp;
import com.alterel.dao.SDCardCachePathDAO;
import com.alterel.filter.FilterManager;
import com.alterel.func.cache.PackageManagerWrapper;
import com.alterel.func.process.ProcessModel;
import com.alterel.junk.engine.JunkType;
import com.alterel.report.scan.ScanEngine;
import com.alterel.report.scan.ScanTimeReport;
import com.alterel.settings.WhiteListsWrapper;
import com.alterel.util.DexLoaderUtil;
import com.alterel.util.FileListCache;
import com.alterel.util.FileResultList;
import com.alterel.func.cache.InstalledPackageCache;
import com.alterel.util.MediaFileCounter;
import com.alterel.util.OpLog;
import com.alterel.util.PathOperFunc;
import com.alterel.util.TimeoutProgressCtrl;
import com.drarivik.junk.model.GroupChild;
import com.drarivik.junk.model.JunkFileItem;
import com.junkext.stub.IClassFactory;
import com.junkext.stub.IJunkScanner;
import com.keniu.security.AppHolder;
import com.keniu.security.codec.StringCodec;
import com.keniu.security.settings.AppSettings;
import ks.cm.antivirus.configmanager.ConfigCache;
import ks.cm.antivirus.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The callback used throughout comes from BaseScanTask; isFiltered is this class's IScanFilter
 * implementation, and every phase uses it to check the whitelist.
 */
public class RubbishFileScanTask extends BaseScanTask implements IScanFilter {
    /**
     * Sent with argument 1 when the temp-folder queue phase, including its empty-folder pass, has
     * finished.
     */
    public static final int EVENT_SUB_FINISHED = 9;
    public static final int EVENT_TYPE_10 = 10;
    public static final int EVENT_TYPE_11 = 11;
    public static final int EVENT_TYPE_12 = 12;
    /**
     * Names the FilterManager table that processCloudEntry checks with a cloud rule id; that
     * method passes the same literal directly.
     */
    public static final String CLOUD_RULE_FILTER_TABLE = "cc_r";
    private static final int SCAN_TIMEOUT_MS = 180000;
    public static final String NAME = "RubbishFileScanTask";
    private static final int FOLDER_SCAN_DEPTH = 4;

    // Bits of the scan flags.
    public static final int FLAG_CALC_SIZE = 1;
    /**
     * Only read inside scanTempFolderQueue, so empty folders are searched only when FLAG_SCAN_TEMP
     * is also set.
     */
    public static final int FLAG_SCAN_EMPTY_FOLDER = 2;
    /**
     * The big-file phase also needs the native library to load; if loading fails, the flag has no
     * effect.
     */
    public static final int FLAG_SCAN_BIG_FILE = 4;
    public static final int FLAG_SCAN_TEMP = 8;
    public static final int FLAG_SCAN_ADV = 16;
    /**
     * When set, whitelisted entries are dropped; when clear, they are still reported but marked
     * ignored.
     */
    public static final int FLAG_SKIP_WHITELISTED = 32;
    /**
     * FLAG_CALC_CHECKED and FLAG_CALC_UNCHECKED limit size calculation (which also needs
     * FLAG_CALC_SIZE) to items that start checked or unchecked, respectively.
     */
    public static final int FLAG_CALC_CHECKED = 64;
    public static final int FLAG_CALC_UNCHECKED = 128;
    /**
     * FLAG_STANDARD and FLAG_ADVANCED choose which temp locations are queued, which extension
     * scans run, and, through isModeEnabled, which cloud rule modes (1 and 2) apply.
     */
    public static final int FLAG_STANDARD = 256;
    public static final int FLAG_ADVANCED = 512;
    /**
     * Gates the cloud leftover sessions, the app-leftover phase (dalvik files also need
     * FLAG_SCAN_DALVIK_CACHE) and the final session flush.
     */
    public static final int FLAG_SCAN_LEFTOVER = 1024;
    public static final int FLAG_SCAN_DALVIK_CACHE = 2048;
    /**
     * When set, the JunkLockedDao lookup is skipped, so items keep their default checked state.
     */
    public static final int FLAG_IGNORE_LOCK = 4096;
    /**
     * When set, addLeftoverEntry sizes folders without counting videos, images and audio.
     */
    public static final int FLAG_SKIP_MEDIA_COUNT = 8192;
    public static final int FLAG_BIT_14 = 16384;
    /**
     * Gates the standard temp phase, and the standard dex-extension phase together with
     * FLAG_STANDARD.
     */
    public static final int FLAG_SCAN_TEMP_STD = 32768;

    // Event codes sent to the callback.
    public static final int EVENT_SCAN_PATH = 1;
    public static final int EVENT_FINISHED = 2;
    public static final int EVENT_STARTED = 3;
    /**
     * The third argument is a step total for the progress display; the second argument is 0 from
     * the leftover and cloud paths and 1 from the temp and empty-folder paths.
     */
    public static final int EVENT_ADD_STEPS = 4;
    /**
     * Advances progress by one step toward the totals announced with EVENT_ADD_STEPS.
     */
    public static final int EVENT_STEP = 5;
    public static final int EVENT_FOUND_ITEM = 6;
    /**
     * Carries a ScanResultPair of the old and new item, so a listener can replace an item it
     * already shows.
     */
    public static final int EVENT_UPDATE_ITEM = 7;
    public static final int EVENT_IGNORED = 8;

    /**
     * Consulted by isAnyPackageInstalled and matchesRegexFilter to decide whether a cloud rule's
     * owner app is still present.
     */
    InstalledPackageCache installedPackages = new InstalledPackageCache();
    /**
     * Items whose level is at most this value start checked in selectByDefault.
     */
    private int scanLevel = 3;
    /**
     * Cached size of whiteList so that isFiltered can skip the map lookup when nothing is
     * whitelisted.
     */
    private int whiteListCount = 0;
    /**
     * Keyed by the package name of each ProcessModel; isFiltered lowercases any key containing
     * '/', so path entries only match if they were stored in lowercase.
     */
    private ConfigCache<String, ProcessModel> whiteList = new ConfigCache<>();
    /**
     * Holds the cloud and Android/data leftover items; it is guarded by synchronizing on the list
     * itself in addLeftoverEntry and isPathInResults.
     */
    private List<JunkFileItem> leftoverResults = new ArrayList<>();
    /**
     * Running step total sent with each EVENT_ADD_STEPS; scanExternalStorage resets it to zero.
     */
    private volatile int totalSteps = 0;
    /**
     * Only forwarded to queryStatistics.setEnabled when the cloud scan starts.
     */
    private boolean useCloudQuery = true;
    PackageNameProvider packageNameProvider = new PackageNameProvider(this);
    private CleanCloudQueryStatistics queryStatistics = new CleanCloudQueryStatistics();
    /**
     * Lookups ignore case, so a path differing only in letter case still counts as ignored.
     */
    private TreeMap<String, String> ignoredPaths = new TreeMap<>(new CaseInsensitiveComparator());
    List<PackageInfo> pkgInfoList = new ArrayList<>();
    /**
     * Rebuilt by initRuleEntries from encoded constants.
     */
    Map<String, RuleEntry> ruleEntries = new HashMap<>();
    /**
     * Maps lowercase .dat file paths to user names read from each card's config file.
     */
    ConfigCache<String, String> dataFileUserNames = null;
    private Map<String, Pair<String, String>> pathNameCache = new HashMap<>();
    /**
     * Stays null until scanExternalStorage creates one session per storage root that is scanned.
     */
    List<CloudScanSession> cloudScanSessions = null;
    /**
     * Soft-cached listing of the primary storage root, reused by isSameFolderContent for each
     * candidate card until the garbage collector clears it.
     */
    private SoftReference<String[]> returnClean = null;
    private LargeFileScanner largeFileScanner = null;
    /**
     * -1 has every bit set, so all phases are enabled until setScanFlags is called.
     */
    int scanFlags = -1;
    /**
     * Lowercase and ending in a separator; callers lowercase the other side before comparing, as
     * in getShortPath and isProtectedPath.
     */
    private final String externalStoragePath = FileUtil.ensureTrailingSeparator(
            Environment.getExternalStorageDirectory().getAbsolutePath()).toLowerCase();
    /**
     * Lazily filled, sorted list of card cache paths for binary search; an empty array records
     * that the DAO returned nothing.
     */
    private String[] sdCardCachePaths = null;
    /**
     * totalStats spans the whole scan; the primary and secondary cloud stats hold leftovers found
     * on the primary and secondary storage; tempStats is shared by several phases.
     */
    ScanEngine totalStats = new ScanEngine();
    private ScanEngine primaryCloudStats = new ScanEngine();
    private ScanEngine secondaryCloudStats = new ScanEngine();
    ScanEngine tempStats = new ScanEngine();
    ScanEngine leftoverStats = new ScanEngine();
    ScanEngine emptyFolderStats = new ScanEngine();
    /**
     * threadPriority and finalizing are kept so they can be reapplied to tempStats after each
     * reset and passed on to ScanTaskHost.
     */
    private byte threadPriority = 0;
    private boolean finalizing = false;
    private boolean reportEnabled = true;
    /**
     * Optional task run first in scan() with the same controller.
     */
    private IScanTask extraScanTask = null;
    Context appContext = AppHolder.getInstance().getAppContext();
    PackageManager packageManager = appContext.getPackageManager();
    CleanHelper cleanHelper;

    /**
     * Takes the package list, builds the rule map (which reads a config file from each SD card)
     * and initialises the CleanHelper before any scan runs.
     */
    public RubbishFileScanTask() {
        this.pkgInfoList = PackageManagerWrapper.getInstance().getPkgInfoList();
        initRuleEntries();
        this.cleanHelper = new CleanHelper(AppHolder.getInstance().getAppContext());
        this.cleanHelper.init();
    }

    /**
     * Clears and refills the map, then reloads the per-card user names and empties the path-name
     * cache, so nothing derived from an earlier map survives.
     */
    private synchronized void initRuleEntries() {
        this.ruleEntries.clear();
        this.ruleEntries.put(new String(StringCodec.decode("")), new RuleEntry(new String(StringCodec.decode("")), "", ""));
        // This name is shared by two of the entries below.
        String sharedName = new String(StringCodec.decode(""));
        this.ruleEntries.put(new String(StringCodec.decode("")), new RuleEntry(sharedName, "", ""));
        this.ruleEntries.put(new String(StringCodec.decode("")), new RuleEntry(new String(StringCodec.decode("")), "", ""));
        this.ruleEntries.put(new String(StringCodec.decode("")), new RuleEntry(sharedName, "", ""));
        this.ruleEntries.put(new String(StringCodec.decode("")), new RuleEntry(new String(StringCodec.decode("")), "", ""));
        this.ruleEntries.put(new String(StringCodec.decode("")), new RuleEntry(new String(StringCodec.decode("")), "", ""));
        this.ruleEntries.put(new String(StringCodec.decode("")), new RuleEntry(new String(StringCodec.decode("")), "", ""));
        this.ruleEntries.put(new String(StringCodec.decode("")), new RuleEntry(new String(StringCodec.decode("")), "", ""));
        this.ruleEntries.put(new String(StringCodec.decode("")), new RuleEntry(new String(StringCodec.decode("")), "", ""));
        this.ruleEntries.put(new String(StringCodec.decode("")), new RuleEntry(new String(StringCodec.decode("")), "", ""));
        // The only entry given null as its second value.
        this.ruleEntries.put(new String(StringCodec.decode("")), new RuleEntry(new String(StringCodec.decode("")), null, ""));
        this.dataFileUserNames = loadDataFileUserNames();
        clearPathNameCache();
    }

    /**
     * For each SD card root, reads DVUserdat.cfg from a fixed subfolder as GBK text and parses it
     * as a JSON array. Each object gives a user name under "ln" and a file stem under "lp", and is
     * stored under the lowercase path of that stem plus ".dat"; for example
     * {"lp":"Data1","ln":"u"} maps a path ending in "data1.dat" to "u". If there are no cards, the
     * map comes back empty.
     */
    public ConfigCache<String, String> loadDataFileUserNames() {
        ConfigCache<String, String> map = new ConfigCache<>();
        List list = new StorageVolumes().getSdCardPaths();
        if (list != null) {
            if (!list.isEmpty()) {
                String subDir = new String(StringCodec.decode(""));
                for (Object rootpath : list) {
                    String fileStr = (String) rootpath + "/";
                    File obj = new File(fileStr + subDir + "DVUserdat.cfg");
                    if (obj.exists()) {
                        String mString = "";
                        try {
                            FileInputStream fin = new FileInputStream(obj);
                            // The buffer is sized by available() and filled with a single read.
                            byte[] buffer = new byte[fin.available()];
                            fin.read(buffer);
                            mString = EncodingUtils.getString(buffer, "GBK");
                            fin.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONArray array = new JSONArray(mString);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                String userName = json.getString("ln");
                                map.put((fileStr + subDir + json.getString("lp") + ".dat").toLowerCase(), userName);
                            }
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        }
        return map;
    }

    private void clearPathNameCache() {
        this.pathNameCache.clear();
    }

    public void setScanFlags(int flags) {
        this.scanFlags = flags;
    }

    public int getScanFlags() {
        return this.scanFlags;
    }

    public void setScanLevel(int level) {
        this.scanLevel = level;
    }

    public int getScanLevel() {
        return this.scanLevel;
    }

    /**
     * Applies the priority to all six statistics objects and stores it so resetTempStats and
     * runAdvancedScan can reapply it.
     */
    public void setThreadPriority(byte tp) {
        this.tempStats.setPriority(tp);
        this.leftoverStats.setPriority(tp);
        this.emptyFolderStats.setPriority(tp);
        this.totalStats.setPriority(tp);
        this.primaryCloudStats.setPriority(tp);
        this.secondaryCloudStats.setPriority(tp);
        this.threadPriority = tp;
    }

    /**
     * Marks all six statistics objects and the task as finalizing; nothing here turns the flag off
     * again.
     */
    public void setFinalizing() {
        this.tempStats.setFinalizing(true);
        this.leftoverStats.setFinalizing(true);
        this.emptyFolderStats.setFinalizing(true);
        this.totalStats.setFinalizing(true);
        this.primaryCloudStats.setFinalizing(true);
        this.secondaryCloudStats.setFinalizing(true);
        this.finalizing = true;
    }

    public void setUseCloudQuery(boolean value) {
        this.useCloudQuery = value;
    }

    /** Whether this task reports its own scan statistics; the caller collects them otherwise. */
    public void setReportEnabled(boolean enabled) {
        this.reportEnabled = enabled;
    }

    public boolean isReportEnabled() {
        return this.reportEnabled;
    }

    /** True when one of paths is already among the cloud leftover results or the ignored paths. */
    boolean matchesAnyPath(List<String> paths) {
        // Null entries in the list are skipped rather than treated as a match.
        if (paths == null) {
            return false;
        }
        for (String path : paths) {
            if (path != null && (this.ignoredPaths.containsKey(path) || isPathInResults(path, this.leftoverResults))) {
                return true;
            }
        }
        return false;
    }

    /** Checks an item when its level is within the scan level of this task. */
    void selectByDefault(JunkFileItem item, int level) {
        // With the default scanLevel of 3, an item at level 2 starts checked and one at level 4
        // does not.
        item.setCheck(level <= this.scanLevel);
    }

    /** The path below the external storage root, for display. */
    String getShortPath(String path) {
        // The prefix test is case-insensitive, but the substring comes from the original string,
        // so case is kept: with root "/storage/emulated/0/", "/Storage/Emulated/0/DCIM/x" becomes
        // "DCIM/x".
        if (path != null && !TextUtils.isEmpty(this.externalStoragePath)
                && path.toLowerCase().startsWith(this.externalStoragePath)) {
            return path.substring(this.externalStoragePath.length());
        }
        return path;
    }

    public CleanCloudQueryStatistics getQueryStatistics() {
        return this.queryStatistics;
    }

    public void setScanTask(IScanTask task) {
        this.extraScanTask = task;
    }

    private void scanAdvanced(IScanTaskController controller) {
        // Runs only under FLAG_SCAN_ADV; the log markers bracket the delegated scan.
        if ((this.scanFlags & FLAG_SCAN_ADV) != 0) {
            OpLog.d("RFST", "ADV S.");
            runAdvancedScan(controller);
            OpLog.d("RFST", "ADV E.");
        }
    }

    private void scanTempStandard(IScanTaskController controller) {
        // Each tempStats phase starts the shared object with its own id (13 here) and resets it in
        // finally, so the next phase starts clean even if this one throws.
        if ((FLAG_SCAN_TEMP_STD & this.scanFlags) != 0) {
            OpLog.d("RFST", "temp_std S.");
            try {
                this.tempStats.start(13, controller);
                scanStandardTemp(controller);
            } finally {
                resetTempStats();
            }
            OpLog.d("RFST", "temp_std E.");
        }
    }

    private void scanDexExt(IScanTaskController controller) {
        // Needs both FLAG_SCAN_TEMP_STD and FLAG_STANDARD; the advanced variant below needs
        // FLAG_SCAN_TEMP and FLAG_ADVANCED instead.
        if ((FLAG_SCAN_TEMP_STD & this.scanFlags) != 0 && (this.scanFlags & FLAG_STANDARD) != 0) {
            OpLog.d("RFST", "dex_EXT S.");
            try {
                this.tempStats.start(15, controller);
                scanWithExtension(controller, AppHolder.getInstance().getAppContext(), true);
            } finally {
                resetTempStats();
            }
            OpLog.d("RFST", "dex_EXT E.");
        }
    }

    private void scanDexExtAdvanced(IScanTaskController controller) {
        if ((this.scanFlags & FLAG_SCAN_TEMP) != 0 && (this.scanFlags & FLAG_ADVANCED) != 0) {
            OpLog.d("RFST", "dex_EXT_adv S.");
            try {
                this.tempStats.start(16, controller);
                scanWithExtension(controller, AppHolder.getInstance().getAppContext(), false);
            } finally {
                resetTempStats();
            }
            OpLog.d("RFST", "dex_EXT_adv E.");
        }
    }

    private void scanAppLeftovers(IScanTaskController controller) {
        OpLog.d("RFST", "ALO S.");
        // leftoverStats is committed but not reset here, unlike tempStats, because no other phase
        // reuses it.
        if ((this.scanFlags & FLAG_SCAN_LEFTOVER) != 0) {
            try {
                this.leftoverStats.start(4, controller);
                scanLeftovers(controller);
            } finally {
                this.leftoverStats.stopTimer();
                this.leftoverStats.commit();
            }
        }
        OpLog.d("RFST", "ALO E.");
    }

    private void scanTempFolders(IScanTaskController controller) {
        if ((this.scanFlags & FLAG_SCAN_TEMP) != 0) {
            OpLog.d("RFST", "temp S.");
            try {
                this.tempStats.start(5, controller);
                scanTempFolderQueue(controller);
            } finally {
                resetTempStats();
            }
            OpLog.d("RFST", "temp E.");
        }
    }

    private void scanBigFiles(IScanTaskController controller) {
        // Loads the native library with argument true, while scan() tests it with false to decide
        // on the cloud scan.
        if ((this.scanFlags & FLAG_SCAN_BIG_FILE) != 0 && KcmUtilLoader.loadLibrary(true)) {
            OpLog.d("RFST", "big S.");
            try {
                this.tempStats.start(7, controller);
                scanLargeFiles(controller);
            } finally {
                resetTempStats();
            }
            OpLog.d("RFST", "big E.");
        }
    }

    /**
     * Runs the phases in order, re-checking the controller's stop state before each one, so a stop
     * request skips every later phase. A null controller never stops. The finally block always
     * sends EVENT_FINISHED, flushes query statistics and commits the totals. The method returns
     * true in every case that does not throw.
     */
    @Override
    public boolean scan(IScanTaskController controller) {
        AppInfoUtil.startTrace("rubbish_scan");
        this.totalStats.start(18, controller);
        boolean externalStoreMounted = "mounted".equals(Environment.getExternalStorageState());
        // This result and the mount state decide canScanBigFile, which gates the cloud leftover
        // scan and the final session flush rather than scanBigFiles.
        boolean useBigFile = KcmUtilLoader.loadLibrary(false);
        try {
            boolean canScanBigFile;
            if (externalStoreMounted && useBigFile) {
                canScanBigFile = true;
            } else {
                canScanBigFile = false;
            }
            if (this.extraScanTask != null) {
                // Runs before any stop check and before the large-file scanner is created.
                this.extraScanTask.scan(controller);
            }
            this.largeFileScanner = new LargeFileScanner();
            if (controller == null || !controller.isStop()) {
                if (canScanBigFile) {
                    scanExternalStorage(controller);
                }
                if (controller == null || !controller.isStop()) {
                    scanAdvanced(controller);
                    if (controller == null || !controller.isStop()) {
                        scanTempStandard(controller);
                        if (controller == null || !controller.isStop()) {
                            scanDexExt(controller);
                            if (controller == null || !controller.isStop()) {
                                scanDexExtAdvanced(controller);
                                if (controller == null || !controller.isStop()) {
                                    scanAppLeftovers(controller);
                                    if (controller == null || !controller.isStop()) {
                                        scanTempFolders(controller);
                                        if (controller == null || !controller.isStop()) {
                                            scanBigFiles(controller);
                                            // The flush runs only under the same condition that
                                            // started the cloud sessions.
                                            if ((controller == null || !controller.isStop()) && canScanBigFile) {
                                                flushCloudSessions(controller);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            this.largeFileScanner = null;
        } finally {
            if (this.callback != null) {
                // The second argument is 1 only when the controller reports status 2; it is 0 when
                // there is no controller.
                this.callback.onMessage(EVENT_FINISHED, (controller != null && 2 == controller.getStatus()) ? 1 : 0, 0, null);
            }
            resetStatistics();
            this.totalStats.stopTimer();
            this.totalStats.commit();
            this.totalStats.reset();
        }
        return true;
    }

    @Override
    public boolean isFiltered(String name) {
        // Null or empty names are never filtered. Names containing '/' are treated as paths and
        // lowercased; other keys, such as package names or the braced filter keys, must match
        // exactly.
        if (!TextUtils.isEmpty(name)) {
            if (name.contains("/")) {
                name = name.toLowerCase();
            }
            if (this.whiteListCount > 0 && this.whiteList.get(name) != null) {
                return true;
            }
        }
        return false;
    }

    private void loadWhiteList() {
        // Loads only while the map is empty, so a loaded list is reused by later phases; an empty
        // source list is fetched again on each call.
        if (this.whiteList.isEmpty()) {
            this.whiteListCount = 0;
            this.whiteList.clear();
            List<ProcessModel> wlist = WhiteListsWrapper.getRFWhiteList();
            if (wlist != null) {
                for (ProcessModel process : wlist) {
                    // Entries without a package name are left out, so they can never match.
                    if (!TextUtils.isEmpty(process.getPkgName())) {
                        this.whiteList.put(process.getPkgName(), process);
                    }
                }
                this.whiteListCount = this.whiteList.size();
            }
        }
    }

    /**
     * The reset clears priority and finalizing, so both are set again here; every phase that uses
     * tempStats relies on this.
     */
    private void resetTempStats() {
        this.tempStats.stopTimer();
        this.tempStats.commit();
        this.tempStats.reset();
        this.tempStats.setPriority(this.threadPriority);
        if (this.finalizing) {
            this.tempStats.setFinalizing(true);
        }
    }

    void applyLockState(JunkFileItem item, String fullpath) {
        // Must be called after the default checked state is set, because that state is passed to
        // checkLocked; the item ends up checked only when checkLocked returns false.
        if ((this.scanFlags & FLAG_IGNORE_LOCK) == 0) {
            JunkLockedDaoImp obj = DaoFactory.getJunkLockedDao(AppHolder.getInstance().getAppContext());
            if (obj != null) {
                item.setCheck(!obj.checkLocked(fullpath, item.isCheck()));
            }
        }
    }

    private void applyLockStateById(JunkFileItem item, int pkgNameId) {
        if ((this.scanFlags & FLAG_IGNORE_LOCK) == 0) {
            JunkLockedDaoImp obj = DaoFactory.getJunkLockedDao(AppHolder.getInstance().getAppContext());
            if (obj != null) {
                item.setCheck(!obj.checkLocked(pkgNameId, item.isCheck()));
            }
        }
    }

    public void filterResults(List<JunkFileItem> list, IScanTaskController controller) {
        if (list != null && !list.isEmpty() && this.largeFileScanner != null && (this.scanFlags & FLAG_SCAN_BIG_FILE) == 0) {
        }
    }

    private void scanLargeFiles(IScanTaskController controller) {
    }

    /**
     * Translates this task's flag bits into ScanTaskHost's own layout by clearing host bits only.
     * & -2 clears 1 (size), & -3 clears 2 (skip whitelisted), & -5 clears 4 (calc checked), & -9
     * clears 8 (calc unchecked) and & -17 clears 16 (lock). For example, without FLAG_CALC_CHECKED
     * (64) here, the host loses its bit 4. Host bits are never set, so the host keeps its own
     * defaults for anything not cleared.
     */
    private void runAdvancedScan(IScanTaskController controller) {
        if (controller == null || !controller.isStop()) {
            ScanTaskHost host = new ScanTaskHost(this);
            host.setCallback(this.callback);
            if ((this.scanFlags & FLAG_CALC_SIZE) == 0) {
                host.setScanFlags(host.getScanFlags() & -2);
            }
            if ((this.scanFlags & FLAG_SKIP_WHITELISTED) == 0) {
                host.setScanFlags(host.getScanFlags() & -3);
            }
            if ((this.scanFlags & FLAG_CALC_CHECKED) == 0) {
                host.setScanFlags(host.getScanFlags() & -5);
            }
            if ((this.scanFlags & FLAG_CALC_UNCHECKED) == 0) {
                host.setScanFlags(host.getScanFlags() & -9);
            }
            if ((FLAG_IGNORE_LOCK & this.scanFlags) == 0) {
                host.setScanFlags(host.getScanFlags() & -17);
            }
            host.setThreadPriority(this.threadPriority);
            if (this.finalizing) {
                host.setFinalizing();
            }
            host.scan(controller);
        }
    }

    private void scanTempFolderQueue(IScanTaskController controller) {
        if (controller == null || !controller.isStop()) {
            Queue<ScanLocation> queue = buildScanQueue();
            if (queue != null) {
                // The step total is 50 plus one per queued location, announced times four. With
                // both FLAG_STANDARD and FLAG_ADVANCED set, three locations give (50 + 3) * 4 =
                // 212.
                int steps = 50;
                if (queue != null) {
                    steps = 50 + queue.size();
                }
                if (this.callback != null) {
                    this.callback.onMessage(EVENT_STARTED, 1, 0, null);
                    this.callback.onMessage(EVENT_ADD_STEPS, 1, steps * 4, null);
                }
                Context context = AppHolder.getInstance().getAppContext();
                List<JunkFileItem> list = new ArrayList<>();
                // An empty queue skips the location loop but still allows the empty-folder pass
                // below.
                if (queue != null && !queue.isEmpty()) {
                    loadWhiteList();
                    ScanTimeReport report = new ScanTimeReport();
                    String root = Environment.getExternalStorageDirectory().toString();
                    // The first location is taken before the loop, and the next one at the end of
                    // each pass; the loop ends when poll returns null.
                    ScanLocation location = queue.poll();
                    while (controller == null || !controller.isStop()) {
                        // Location paths begin with a separator and are appended to the external
                        // storage root.
                        String fullPath = root + location.path;
                        if (this.callback != null) {
                            this.callback.onMessage(EVENT_SCAN_PATH, 0, 0, location.path);
                        }
                        boolean ignored = false;
                        File file = new File(fullPath);
                        if (file.exists()) {
                            boolean skip = false;
                            // A whitelisted location is reported with EVENT_IGNORED; it is dropped
                            // only under FLAG_SKIP_WHITELISTED, otherwise it becomes an item
                            // marked ignored.
                            if (isFiltered(fullPath)) {
                                ignored = true;
                                if (this.callback != null) {
                                    this.callback.onMessage(EVENT_IGNORED, 0, 0, fullPath);
                                }
                                skip = (this.scanFlags & FLAG_SKIP_WHITELISTED) != 0;
                            }
                            if (!skip) {
                                boolean sizeCalculated = false;
                                long[] stats = {0L, 0L, 0L};
                                // Sizing needs FLAG_CALC_SIZE and the checked or unchecked flag
                                // that matches the location's default. With
                                // CALC_SIZE|CALC_CHECKED, the read-mode folders (checked) are
                                // sized and the thumbnails folder (unchecked) is not.
                                if ((this.scanFlags & FLAG_CALC_SIZE) != 0 && ((this.scanFlags & FLAG_CALC_CHECKED) != 0 && location.defaultChecked
                                        || (this.scanFlags & FLAG_CALC_UNCHECKED) != 0 && !location.defaultChecked)) {
                                    sizeCalculated = true;
                                    // Folder statistics are bounded by a 60-second timeout, and a
                                    // timing report is sent only when release() returns true. The
                                    // stats array holds size, folder count and file count in that
                                    // order.
                                    TimeoutProgressCtrl timeoutCtrl = new TimeoutProgressCtrl(controller, 60000L, 32);
                                    long stimeStamp = timeoutCtrl.begin();
                                    PathOperFunc.calcFolderStats(file.getPath(), stats, timeoutCtrl);
                                    if (timeoutCtrl.release()) {
                                        long etimeStamp = SystemClock.uptimeMillis() - stimeStamp;
                                        report.reset();
                                        report.setScanType((byte) 3).setFileCount((int) stats[2]).setFolderCount((int) stats[1])
                                                .setSize(stats[0]).setTimeCost(etimeStamp).setFinished(true).report();
                                    }
                                }
                                // Checked after the possibly long size pass; breaking here still
                                // leads to the empty-folder section, which checks the stop state
                                // itself.
                                if (controller != null && controller.isStop()) {
                                    break;
                                }
                                // A sized folder of zero bytes is dropped, while an unsized folder
                                // is kept with its size left unset.
                                if (stats[0] > 0L || !sizeCalculated) {
                                    JunkFileItem item = new JunkFileItem(JunkType.TEMPFOLDER);
                                    item.setPath(fullPath);
                                    item.setName(context.getResources().getString(location.nameResId));
                                    if (sizeCalculated) {
                                        item.setSize(stats[0]);
                                    }
                                    item.setFolderCount(stats[1]);
                                    item.setFileCount(stats[2]);
                                    item.setDescription(context.getResources().getString(location.nameResId));
                                    item.setCheck(location.defaultChecked);
                                    item.setJunkSubType(1);
                                    applyLockState(item, fullPath);
                                    if (ignored) {
                                        item.setIgnore(true);
                                    }
                                    list.add(item);
                                    this.totalStats.incItemCount();
                                    this.tempStats.incItemCount();
                                    this.tempStats.addSize(stats[0]);
                                    this.tempStats.addFileCount((int) stats[2]);
                                    this.tempStats.addFolderCount((int) stats[1]);
                                    if (this.callback != null) {
                                        this.callback.onMessage(EVENT_FOUND_ITEM, 1, 0, item);
                                    }
                                }
                            }
                        }
                        // One EVENT_STEP is sent per location handled, including locations that do
                        // not exist or are skipped.
                        location = queue.poll();
                        if (this.callback != null) {
                            this.callback.onMessage(EVENT_STEP, 1, 0, null);
                        }
                        if (location == null) {
                            break;
                        }
                    }
                }
                if ((this.scanFlags & FLAG_SCAN_EMPTY_FOLDER) != 0) {
                    try {
                        this.emptyFolderStats.start(6, controller);
                        // From API 11 the PathOperFunc empty-folder search is used; older systems
                        // use the manual walk in scanEmptyFoldersLegacy.
                        if (Build.VERSION.SDK_INT >= 11) {
                            scanEmptyFolders(controller, context, list);
                        } else {
                            scanEmptyFoldersLegacy(controller, context, list);
                        }
                    } finally {
                        this.emptyFolderStats.stopTimer();
                        this.emptyFolderStats.commit();
                        this.emptyFolderStats.reset();
                    }
                }
                if (!list.isEmpty()) {
                    filterResults(list, controller);
                }
                if (this.callback != null) {
                    this.callback.onMessage(EVENT_SUB_FINISHED, 1, 0, null);
                }
            }
        }
    }

    private void scanStandardTemp(IScanTaskController controller) {
        // Does nothing unless external storage is mounted; its only sub-scan is the
        // download-folder check.
        if ((controller == null || !controller.isStop()) && "mounted".equals(Environment.getExternalStorageState())) {
            Context context = AppHolder.getInstance().getAppContext();
            List<JunkFileItem> list = new ArrayList<>();
            loadWhiteList();
            scanMicroMsgDownload(controller, context, list);
            if (!list.isEmpty()) {
                filterResults(list, controller);
            }
        }
    }

    // Runs the junk scanner of the optional extension loaded from a dex file.
    private void scanWithExtension(IScanTaskController controller, Context context, boolean standard) {
        // Results come back through a JunkScanCallback bound to this task, the controller and the
        // mode; mode 1 is passed for standard and 2 for advanced.
        IClassFactory factory = (IClassFactory) DexLoaderUtil.createInstance(context, "com.junkext.factory.ExtCleanerFactory");
        if (factory != null && factory.a() >= 1) {
            IJunkScanner scanner = factory.b();
            if (scanner != null) {
                scanner.a(context, standard ? 1 : 2, new JunkScanCallback(this, controller, standard));
            }
        }
    }

    private void scanMicroMsgDownload(IScanTaskController controller, Context context, List<JunkFileItem> list) {
        // Collects the files in a fixed download folder that EmojiNameFilter accepts into a single
        // checked TEMPFOLDER item with one path per file. Its size is the sum of the file lengths:
        // three files of 10, 20 and 30 bytes give file count 3 and size 60. An empty match list
        // returns without an item, and the name list is released in both cases.
        File file = new File(Environment.getExternalStorageDirectory(), "Tencent/MicroMsg/Download");
        if (file.exists() && !FilterManager.getInstance().isFiltered("expand_filter_table_name_stub", "10")) {
            boolean ignored;
            // This braced key is the whitelist entry for the whole item, not a path.
            if (isFiltered("{65D854A3-E23E-4d5c-B1D8-D0C27C503039}")) {
                if (this.callback != null) {
                    this.callback.onMessage(EVENT_IGNORED, 0, 0, "{65D854A3-E23E-4d5c-B1D8-D0C27C503039}");
                }
                if ((this.scanFlags & FLAG_SKIP_WHITELISTED) != 0) {
                    return;
                }
                ignored = true;
            } else {
                ignored = false;
            }
            PathOperFunc.IKStringList names = FileListCache.listFilteredNames(file.getPath(), new EmojiNameFilter(this));
            if (names != null) {
                JunkFileItem item;
                long totalSize;
                try {
                    if (names.size() == 0) {
                        return;
                    }
                    item = new JunkFileItem(JunkType.TEMPFOLDER);
                    item.setFileCount((long) names.size());
                    item.setCheck(true);
                    item.setJunkSubType(1);
                    if (ignored) {
                        item.setIgnore(true);
                    }
                    totalSize = 0L;
                    for (String name : names) {
                        File child = new File(file, name);
                        totalSize += child.length();
                        item.addPath(child.getPath());
                    }
                } finally {
                    // The list is released before the item is reported, so it must not be used
                    // after this block.
                    names.release();
                }
                item.setSize(totalSize);
                item.setName("");
                item.setDescription("");
                this.totalStats.incItemCount();
                this.tempStats.incItemCount();
                this.tempStats.addSize(item.getSize());
                this.tempStats.addFileCount((int) item.getFileCount());
                if (this.callback != null) {
                    this.callback.onMessage(EVENT_FOUND_ITEM, 1, 0, item);
                }
                list.add(item);
            }
        }
    }

    /**
     * PathOperFunc walks the storage with EmptyFolderFilter and feeds EmptyFolderCallback, which
     * builds one summary item. The item is added only when it has paths, and its folder count is
     * the number of paths. The stop check after the walk keeps a cut-short search from adding a
     * partial item.
     */
    private void scanEmptyFolders(IScanTaskController controller, Context context, List<JunkFileItem> list) {
        assert context != null;
        assert list != null;
        boolean ignored;
        if (isFiltered("{BA72720A-60FE-4f0a-9AD2-450C91930AD4}")) {
            if (this.callback != null) {
                this.callback.onMessage(EVENT_IGNORED, 0, 0, "{BA72720A-60FE-4f0a-9AD2-450C91930AD4}");
            }
            if ((this.scanFlags & FLAG_SKIP_WHITELISTED) != 0) {
                return;
            }
            ignored = true;
        } else {
            ignored = false;
        }
        if (controller == null || !controller.isStop()) {
            EmptyFolderCallback collector = new EmptyFolderCallback(this, controller);
            PathOperFunc.findEmptyFolders(context, new EmptyFolderFilter(this, controller), collector);
            if (controller == null || !controller.isStop()) {
                JunkFileItem item = collector.getSummaryItem();
                List<String> paths = item.getPathList();
                if (paths != null && !paths.isEmpty()) {
                    item.setFolderCount((long) paths.size());
                    if (ignored) {
                        item.setIgnore(true);
                    }
                    list.add(item);
                    if (this.callback != null) {
                        // The item is paired with itself, because the listener has not been sent
                        // an earlier version to replace.
                        this.callback.onMessage(EVENT_UPDATE_ITEM, 1, 0, new ScanResultPair(item, item));
                    }
                }
            }
        }
    }

    /**
     * Uses the top-level folders of every volume as roots and walks them in batches of up to four
     * through PathQueue. collectFolders returns empty-folder candidates and subfolders to visit
     * later. Each candidate whose file count is zero is added to one growing item. A listener gets
     * each change as an old/new pair, and the final item is added to the list only if the walk was
     * not stopped.
     */
    private void scanEmptyFoldersLegacy(IScanTaskController controller, Context context, List<JunkFileItem> list) {
        assert context != null;
        assert list != null;
        boolean ignored = false;
        String[] roots = listDataFilePaths();
        if (isFiltered("{BA72720A-60FE-4f0a-9AD2-450C91930AD4}")) {
            ignored = true;
            if (this.callback != null) {
                this.callback.onMessage(EVENT_IGNORED, 0, 0, "{BA72720A-60FE-4f0a-9AD2-450C91930AD4}");
            }
            if ((this.scanFlags & FLAG_SKIP_WHITELISTED) != 0) {
                return;
            }
        }
        if ((controller == null || !controller.isStop()) && roots != null && roots.length > 0
                && KcmUtilLoader.loadLibrary(true)) {
            long totalSize = 0L;
            PathQueue folderQueue = new PathQueue(this);
            folderQueue.setItems(roots);
            folderQueue.setBatchLimit(4);
            LinkedList<String> candidates = new LinkedList<>();
            LinkedList<String> subFolders = new LinkedList<>();
            JunkFileItem item = new JunkFileItem(JunkType.TEMPFOLDER);
            ScanTimeReport report = new ScanTimeReport();
            // Subfolders found in the previous round are queued as a batch before the next folder
            // is taken, which makes the walk breadth-first by batch.
            while (!folderQueue.isExhausted()) {
                if (!subFolders.isEmpty()) {
                    folderQueue.addBatch(subFolders);
                    subFolders.clear();
                }
                if (this.callback != null) {
                    // The total re-sent on each round is twice the number of folders still queued.
                    this.callback.onMessage(EVENT_ADD_STEPS, 1, folderQueue.remaining() * 2, null);
                }
                String folder = folderQueue.next();
                if (folder == null || controller != null && controller.isStop()) {
                    break;
                }
                if (this.callback != null) {
                    this.callback.onMessage(EVENT_SCAN_PATH, 0, 0, getLastPathSegment(folder));
                }
                candidates.clear();
                PathOperFunc.collectFolders(folder, 3, new FolderScanFilter(this, controller), candidates, subFolders);
                // A folder with no candidates still counts as one step.
                if (candidates.isEmpty()) {
                    if (this.callback != null) {
                        this.callback.onMessage(EVENT_STEP, 1, 0, null);
                    }
                    continue;
                }
                long[] stats = new long[3];
                while (!candidates.isEmpty() && (controller == null || !controller.isStop())) {
                    String candidate = candidates.poll();
                    if (candidate == null) {
                        break;
                    }
                    // Protected folders are skipped before any size work.
                    if (isProtectedPath(candidate)) {
                        continue;
                    }
                    stats[0] = 0L;
                    stats[1] = 0L;
                    stats[2] = 0L;
                    // Without both FLAG_CALC_SIZE and FLAG_CALC_CHECKED the stats stay zero, so
                    // every unprotected candidate is taken as empty.
                    if ((this.scanFlags & FLAG_CALC_SIZE) != 0 && (this.scanFlags & FLAG_CALC_CHECKED) != 0) {
                        TimeoutProgressCtrl timeoutCtrl = new TimeoutProgressCtrl(controller, 60000L, 32);
                        long stimeStamp = timeoutCtrl.begin();
                        PathOperFunc.calcFolderStatsByFlags(candidate, 12, timeoutCtrl, stats, null);
                        if (timeoutCtrl.release()) {
                            long etimeStamp = SystemClock.uptimeMillis() - stimeStamp;
                            report.reset();
                            report.setScanType((byte) 4).setFileCount((int) stats[2]).setFolderCount((int) stats[1])
                                    .setSize(stats[0]).setTimeCost(etimeStamp).setFinished(true).report();
                        }
                    }
                    if (controller != null && controller.isStop()) {
                        break;
                    }
                    // A folder without files counts as empty.
                    if (0L == stats[2]) {
                        totalSize += stats[0];
                        // A copy is changed and sent together with the previous item so the
                        // listener can swap them; the copy then becomes the current item for the
                        // next candidate.
                        JunkFileItem updated = new JunkFileItem(item);
                        updated.addPath(candidate);
                        List<String> paths = updated.getPathList();
                        if (paths != null && !paths.isEmpty()) {
                            updated.setFolderCount((long) paths.size());
                            updated.setPath(null);
                            updated.setName("");
                            // Size is set only once some bytes have been counted; empty folders
                            // usually add none.
                            if (totalSize > 0L) {
                                updated.setSize(totalSize);
                            }
                            updated.setFileCount(0L);
                            updated.setDescription("");
                            updated.setCheck(true);
                            updated.setJunkSubType(1);
                            updated.setFilterKey("{BA72720A-60FE-4f0a-9AD2-450C91930AD4}");
                        }
                        this.totalStats.incItemCount();
                        this.tempStats.incItemCount();
                        this.emptyFolderStats.incItemCount();
                        this.tempStats.addSize(stats[0]);
                        this.emptyFolderStats.addSize(stats[0]);
                        this.tempStats.addFolderCount((int) stats[1]);
                        this.emptyFolderStats.addFolderCount((int) stats[1]);
                        if (this.callback != null) {
                            this.callback.onMessage(EVENT_UPDATE_ITEM, 1, 0, new ScanResultPair(item, updated));
                        }
                        item = updated;
                    }
                }
                if (controller != null && controller.isStop()) {
                    break;
                }
                if (this.callback != null) {
                    this.callback.onMessage(EVENT_STEP, 1, 0, null);
                }
            }
            // A stop request leaves the list without an empty-folder item.
            if (controller != null && controller.isStop()) {
                return;
            }
            List<String> paths = item.getPathList();
            if (paths != null && !paths.isEmpty()) {
                item.setFolderCount((long) paths.size());
                item.setPath(null);
                item.setName("");
                if (totalSize > 0L) {
                    item.setSize(totalSize);
                }
                item.setFileCount(0L);
                item.setDescription("");
                item.setCheck(true);
                item.setJunkSubType(1);
                item.setFilterKey("{BA72720A-60FE-4f0a-9AD2-450C91930AD4}");
                // The ignore mark is applied only to the final item, not to the interim copies
                // sent earlier.
                if (ignored) {
                    item.setIgnore(true);
                }
                list.add(item);
                if (this.callback != null) {
                    this.callback.onMessage(EVENT_UPDATE_ITEM, 1, 0, new ScanResultPair(item, item));
                }
            }
        }
    }

    // Paths that must never be reported as empty folders.
    boolean isProtectedPath(String path) {
        // Lowercases the path without its trailing separator and protects it if any test hits:
        // shorter than two characters, a system path, a common media folder, a path containing or
        // ending in either of the two fixed folder names below, or a path under external storage
        // that isSdCardCachePath accepts. For example "/storage/emulated/0/DCIM" is protected as a
        // media folder.
        assert !TextUtils.isEmpty(path);
        String lower = FileUtil.stripTrailingSeparator(path).toLowerCase();
        return !(lower.length() >= 2 && !isSystemPath(lower) && !isCommonMediaFolder(lower)
                && !lower.contains("/antonavidata60/") && !lower.endsWith("/antonavidata60")
                && !lower.contains("/autonavidata60/") && !lower.endsWith("/autonavidata60")
                && (TextUtils.isEmpty(this.externalStoragePath) || !lower.startsWith(this.externalStoragePath)
                        || !isSdCardCachePath(lower)));
    }

    private boolean isSystemPath(String path) {
        boolean found = false;
        assert path.length() >= 2;
        // The second character selects a short prefix list, so each path is compared only with
        // entries under the same top-level letter. Callers pass lowercase paths.
        switch (path.charAt(1)) {
            case 'a':
                found = path.startsWith("/app-cache/");
                break;
            case 'c':
                found = path.startsWith("/cache/") || path.startsWith("/custpack/");
                break;
            case 'd':
                found = path.startsWith("/data/app-private/") || path.startsWith("/data/app/")
                        || path.startsWith("/data/dalvik-cache/") || path.startsWith("/data/data/")
                        || path.startsWith("/data/gmxt/") || path.startsWith("/data/internal_memory/")
                        || path.startsWith("/data/media/") || path.startsWith("/data/resource-cache/")
                        || path.startsWith("/data/secure/") || path.startsWith("/data/system/")
                        || path.startsWith("/data/tombstones/") || path.startsWith("/data/user/")
                        || path.startsWith("/dev/")
                        || path.equals("/data/internal_memory") || path.equals("/data/media")
                        || path.equals("/data/sdcard");
                break;
            case 'm':
                found = path.startsWith("/mnt/asec/") || path.startsWith("/mnt/obb/") || path.startsWith("/mnt/secure/")
                        || path.equals("/mnt/asec") || path.equals("/mnt/obb") || path.equals("/mnt/usb")
                        || path.equals("/mnt/usb_storage") || path.equals("/mnt/usbdrive");
                break;
            case 'p':
                found = path.startsWith("/proc/");
                break;
            case 's':
                found = path.startsWith("/sys/") || path.startsWith("/system/") || path.equals("/sdcard/external_sd");
                break;
            case 't':
                found = path.startsWith("/tmp/");
                break;
            case 'u':
                found = path.startsWith("/usr/");
                break;
            case 'v':
                found = path.startsWith("/vendor/");
                break;
            default:
                break;
        }
        // From API 19 on, anything outside the primary storage counts as a system path.
        return found || Build.VERSION.SDK_INT < 19 || path.startsWith(this.externalStoragePath) ? found : true;
    }

    /**
     * First compares the last two segments with entries such as "/android/data" and
     * "/dcim/.thumbnails"; if none matches, compares the last segment with well-known folder
     * names. "/storage/x/android/obb" and "/storage/x/music" both match. A lone top-level "/music"
     * does not, because the last '/' (character 47) must come after index 0.
     */
    private boolean isCommonMediaFolder(String path) {
        boolean found = false;
        assert path.length() >= 2;
        int lastSlash = path.lastIndexOf(47);
        if (lastSlash > 0) {
            int prevSlash = path.lastIndexOf(47, lastSlash - 1);
            boolean parentMatched;
            if (prevSlash > 0) {
                String tail = path.substring(prevSlash);
                switch (tail.charAt(1)) {
                    case 'a':
                        parentMatched = tail.equals("/android/data") || tail.equals("/android/obb");
                        break;
                    case 'd':
                        parentMatched = tail.equals("/dcim/.thumbnails") || tail.equals("")
                                || tail.equals("") || tail.equals("")
                                || tail.equals("");
                        break;
                    default:
                        parentMatched = false;
                        break;
                }
            } else {
                parentMatched = false;
            }
            if (parentMatched) {
                found = parentMatched;
            } else {
                // The name keeps its leading '/', and charAt(1) needs a character after it; this
                // relies on callers removing the trailing separator first.
                String name = path.substring(lastSlash);
                switch (name.charAt(1)) {
                    case '.':
                        found = name.equals("/.android_secure") || name.equals("/.mmsyscache") || name.equals("/.system")
                                || name.equals("/.trashes") || name.equals("/.nomedia");
                        break;
                    case 'a':
                        found = name.equals("/alarm") || name.equals("/alarms") || name.equals("/android")
                                || name.equals("/audio") || name.equals("/audio") || name.equals("/audios");
                        break;
                    case 'b':
                        found = name.equals("/bluetooth");
                        break;
                    case 'c':
                        found = name.equals("/camera");
                        break;
                    case 'd':
                        found = name.equals("/dcim") || name.equals("/document") || name.equals("/documents")
                                || name.equals("/download") || name.equals("/downloads");
                        break;
                    case 'e':
                        found = name.equals("/external_sd") || name.equals("/external_sdcard") || name.equals("/extra_sd")
                                || name.equals("/extsd") || name.equals("/extstorages");
                        break;
                    case 'i':
                        found = name.equals("/images");
                        break;
                    case 'l':
                        found = name.equals("/lost.dir");
                        break;
                    case 'm':
                        found = name.equals("/media") || name.equals("/movie") || name.equals("/movies")
                                || name.equals("/msf") || name.equals("/music");
                        break;
                    case 'n':
                        found = name.equals("/nokia") || name.equals("/nokia_unprocessed_images_")
                                || name.equals("/notifications");
                        break;
                    case 'p':
                        found = name.equals("/photo") || name.equals("/pictures") || name.equals("/playlists")
                                || name.equals("/podcasts");
                        break;
                    case 'r':
                        found = name.equals("/received") || name.equals("/ringtones");
                        break;
                    case 's':
                        found = name.equals("/screenshots") || name.equals("/sdcard2") || name.equals("/sounds")
                                || name.equals("/system");
                        break;
                    case 't':
                        found = name.equals("/theme") || name.equals("/themes");
                        break;
                    case 'u':
                        found = name.equals("/usbstorage");
                        break;
                    case 'v':
                        found = name.equals("/video") || name.equals("/videos");
                        break;
                    default:
                        found = parentMatched;
                        break;
                }
            }
        }
        return found;
    }

    /**
     * Decides whether a path under external storage overlaps the card-cache path list. A path
     * whose length equals the root's is accepted at once. Otherwise the list is loaded once, and
     * the path is accepted when it matches an entry, when an entry lies under it, or when it and
     * an entry are nested within the same top-level folder.
     */
    private boolean isSdCardCachePath(String path) {
        assert !TextUtils.isEmpty(path);
        boolean result;
        if (path.length() == this.externalStoragePath.length()) {
            result = true;
        } else {
            if (this.sdCardCachePaths == null) {
                SDCardCachePathDAO sdCardCachePathDAO = DaoFactory.getSDCardCachePathDAO(AppHolder.getInstance().getAppContext());
                // Without a DAO nothing is cached, so the next call tries again.
                if (sdCardCachePathDAO == null) {
                    return false;
                }
                List list = sdCardCachePathDAO.queryAllAvailableRecordData();
                if (list == null || list.isEmpty()) {
                    this.sdCardCachePaths = new String[0];
                    return false;
                }
                this.sdCardCachePaths = (String[]) list.toArray(new String[list.size()]);
                // The list is sorted so that searchCachePath can binary-search it.
                Arrays.sort(this.sdCardCachePaths);
            }
            if (this.sdCardCachePaths.length == 0) {
                result = false;
            } else if (isValidSearchIndex(searchCachePath(path))) {
                result = true;
            } else {
                // Cuts the path down to its first folder below the root:
                // "/storage/emulated/0/foo/a/b" gives "/storage/emulated/0/foo".
                int slash = path.indexOf(47, this.externalStoragePath.length());
                String topDir = path.substring(0, slash < 0 ? path.length() : slash);
                int index = searchCachePath(topDir);
                if (index >= 0) {
                    result = true;
                } else {
                    int insertAt = ~index;
                    if (insertAt >= 0 && insertAt < this.sdCardCachePaths.length) {
                        String pathWithSep = FileUtil.ensureTrailingSeparator(path);
                        String topDirWithSep = FileUtil.ensureTrailingSeparator(topDir);
                        // Walks the sorted entries that share the top-level folder and accepts
                        // nesting in either direction: entry "/sd/foo/cache" matches path
                        // "/sd/foo/cache/tmp", and entry "/sd/foo/a/cache" matches path
                        // "/sd/foo/a".
                        for (; insertAt < this.sdCardCachePaths.length
                                && this.sdCardCachePaths[insertAt].startsWith(topDirWithSep); insertAt++) {
                            if (this.sdCardCachePaths[insertAt].startsWith(pathWithSep)
                                    || pathWithSep.startsWith(FileUtil.ensureTrailingSeparator(this.sdCardCachePaths[insertAt]))) {
                                return true;
                            }
                        }
                        return false;
                    }
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * A non-negative index is valid; a negative one is valid only when its insertion point lies
     * inside the array. This lets searchCachePath's sentinel ~(length + 1) read as "no match".
     */
    private boolean isValidSearchIndex(int index) {
        boolean valid = true;
        if (index < 0) {
            int insertAt = ~index;
            if (insertAt < 0 || insertAt >= this.sdCardCachePaths.length) {
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Returns the exact index, or ~i when entry i lies under path + "/", or ~(length + 1) when
     * neither holds. With entries ["/sd/a/cache", "/sd/b"] and path "/sd/a", the exact search
     * fails, entry 0 starts with "/sd/a/", and the result is ~0 = -1, which isValidSearchIndex
     * accepts.
     */
    private int searchCachePath(String path) {
        assert this.sdCardCachePaths != null;
        int index = Arrays.binarySearch(this.sdCardCachePaths, FileUtil.stripTrailingSeparator(path));
        if (index < 0) {
            int insertAt = ~index;
            if (insertAt >= 0 && insertAt < this.sdCardCachePaths.length) {
                index = searchFolderPrefix(this.sdCardCachePaths, insertAt, path);
                if (index >= 0) {
                    return index;
                }
                int next = ~index;
                if (next >= 0 && next < this.sdCardCachePaths.length
                        && this.sdCardCachePaths[next].startsWith(FileUtil.ensureTrailingSeparator(path))) {
                    return ~next;
                }
            }
            index = ~(this.sdCardCachePaths.length + 1);
        }
        return index;
    }

    private int searchFolderPrefix(String[] paths, int start, String path) {
        assert paths != null;
        assert start >= 0;
        assert !TextUtils.isEmpty(path);
        // Ranged Arrays.binarySearch is only used from API 9 on.
        if (Build.VERSION.SDK_INT < 9) {
            String trimmed = FileUtil.stripTrailingSeparator(path);
            while (start < this.sdCardCachePaths.length) {
                if (this.sdCardCachePaths[start].startsWith(trimmed)) {
                    if (!this.sdCardCachePaths[start].startsWith("/", trimmed.length())) {
                        start++;
                        continue;
                    }
                    if (this.sdCardCachePaths[start].length() != trimmed.length() + 1) {
                        start = ~start;
                    }
                    return start;
                }
                return ~start;
            }
            return ~this.sdCardCachePaths.length;
        }
        return Arrays.binarySearch(this.sdCardCachePaths, start, this.sdCardCachePaths.length,
                FileUtil.ensureTrailingSeparator(path));
    }

    private String getLastPathSegment(String path) {
        // The segment keeps its separator: "/a/b" gives "/b"; a name without a separator comes
        // back whole, and null or empty gives "".
        if (!TextUtils.isEmpty(path)) {
            int index = path.lastIndexOf(File.separatorChar);
            if (index >= 0) {
                return path.substring(index);
            }
            return path;
        }
        return "";
    }

    private void scanLeftovers(IScanTaskController controller) {
        if (this.callback != null) {
            // Only the dalvik-cache sub-scan runs in this phase; cloud leftovers are handled
            // earlier by scanExternalStorage.
            this.callback.onMessage(EVENT_STARTED, 0, 0, null);
        }
        if ((this.scanFlags & FLAG_SCAN_DALVIK_CACHE) != 0) {
            scanDalvikLeftovers(controller);
        }
    }

    private void scanDalvikLeftovers(IScanTaskController controller) {
        boolean realIgnored = false;
        if (isFiltered("{0C59CEB8-510A-4c50-A2C0-1A795D6B8BE4}")) {
            if (this.callback != null) {
                this.callback.onMessage(EVENT_IGNORED, 0, 0, "{0C59CEB8-510A-4c50-A2C0-1A795D6B8BE4}");
            }
            if ((this.scanFlags & FLAG_SKIP_WHITELISTED) != 0) {
                return;
            }
            realIgnored = true;
        }
        if (AppSettings.getInstance().hasRootAccess()) {
            ArrayList<String> dalvikOldCaches = AppSettings.getInstance().listDalvikCacheFiles();
            if (dalvikOldCaches != null && !dalvikOldCaches.isEmpty() && (controller == null || !controller.isStop())) {
                if (this.callback != null) {
                    // Announces three steps per file, while the loop below sends at most one
                    // EVENT_STEP per file.
                    this.callback.onMessage(EVENT_ADD_STEPS, 0, dalvikOldCaches.size() * 3, null);
                }
                Iterator<String> it = dalvikOldCaches.iterator();
                while (it.hasNext()) {
                    String fname = it.next();
                    if (TextUtils.isEmpty(fname)) {
                        it.remove();
                    } else {
                        if (controller != null) {
                            if (controller.isStop()) {
                                // Stopping mid-loop returns before any item is built, so a partial
                                // list is never reported.
                                return;
                            }
                        }
                        if (AppSettings.getInstance().isFileAccessible("/data/dalvik-cache/" + fname)) {
                            int at = fname.lastIndexOf("@");
                            if (at < 0) {
                                it.remove();
                                if (this.callback != null) {
                                    this.callback.onMessage(EVENT_STEP, 0, 0, null);
                                }
                            } else {
                                String packageName = fname.substring(0, at);
                                if (TextUtils.isEmpty(packageName)) {
                                    it.remove();
                                    if (this.callback != null) {
                                        this.callback.onMessage(EVENT_STEP, 0, 0, null);
                                    }
                                } else {
                                    // The cache file name is the source path with '@' as separator.
                                    String ipath = File.separatorChar + packageName.replace('@', File.separatorChar);
                                    if (TextUtils.isEmpty(ipath)) {
                                        it.remove();
                                    } else {
                                        // A source file that still exists means its cache is in
                                        // use, so it is not a leftover.
                                        if (AppSettings.getInstance().fileExists(ipath)) {
                                            it.remove();
                                        }
                                        if (this.callback != null) {
                                            this.callback.onMessage(EVENT_STEP, 0, 0, null);
                                        }
                                    }
                                }
                            }
                        } else {
                            if (this.callback != null) {
                                this.callback.onMessage(EVENT_STEP, 0, 0, null);
                            }
                            it.remove();
                        }
                    }
                }
                if (controller == null || !controller.isStop()) {
                    if (!dalvikOldCaches.isEmpty()) {
                        Context context = AppHolder.getInstance().getAppContext();
                        JunkFileItem item = new JunkFileItem(JunkType.APPLEFTOVER);
                        item.setFolderCount(0L);
                        item.setPath(null);
                        item.setName("");
                        item.setFileCount((long) dalvikOldCaches.size());
                        item.setDescription("");
                        item.setCheck(true);
                        item.setJunkSubType(0);
                        if (realIgnored) {
                            item.setIgnore(true);
                        }
                        addDalvikCacheFiles(item, dalvikOldCaches, context);
                        // The lock check uses the item's lock path, because the item has no single
                        // path.
                        applyLockState(item, item.getLockPath());
                        this.totalStats.incItemCount();
                        this.leftoverStats.incItemCount();
                        this.leftoverStats.addSize(item.getSize());
                        this.leftoverStats.addFileCount((int) item.getFileCount());
                        this.leftoverStats.addFolderCount((int) item.getFolderCount());
                        if (this.callback != null) {
                            this.callback.onMessage(EVENT_FOUND_ITEM, 0, 0, item);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds each file's size to the item's current size and its full path to the item's path list,
     * so files of 100 and 250 bytes raise a size of 0 to 350. Empty names are skipped.
     */
    private void addDalvikCacheFiles(JunkFileItem resultItem, List<String> names, Context ctx) {
        if (resultItem != null && names != null) {
            if (!names.isEmpty()) {
                Iterator<String> it = names.iterator();
                if (it != null) {
                    while (it.hasNext()) {
                        String name = it.next();
                        if (!TextUtils.isEmpty(name)) {
                            String fullpath = "/data/dalvik-cache/" + name;
                            long size = AppSettings.getInstance().getFileSize(fullpath);
                            resultItem.setSize(resultItem.getSize() + size);
                            resultItem.addPath(fullpath);
                        }
                    }
                }
            }
        }
    }

    // True if any named package is installed, or if no name was given.
    private boolean isAnyPackageInstalled(Collection<String> dirs) {
        // The flag stays 1 only while no non-empty name has been seen, so an empty collection
        // returns true, while ["", "com.a"] with com.a not installed returns false.
        int nomedia = 1;
        for (String dir : dirs) {
            if (!TextUtils.isEmpty(dir)) {
                if (nomedia != 0) {
                    nomedia = 0;
                }
                if (this.installedPackages.contains(dir)) {
                    return true;
                }
            }
        }
        return nomedia != 0;
    }

    /**
     * Same pattern as isAnyPackageInstalled, with regexes; an invalid pattern makes
     * matchesRegexFilter throw, and the exception leaves processCloudResults.
     */
    private boolean isAnyPackageMatched(Collection<String> regexes) {
        int nomedia = 1;
        for (String regex : regexes) {
            if (!TextUtils.isEmpty(regex)) {
                if (nomedia != 0) {
                    nomedia = 0;
                }
                if (matchesRegexFilter(regex)) {
                    return true;
                }
            }
        }
        if (nomedia != 0) {
            return true;
        }
        return false;
    }

    private int getDepthFlag() {
        // Reported to queryStatistics as the clean type: 2 for advanced scans, 1 otherwise.
        if ((this.scanFlags & FLAG_ADVANCED) != 0) {
            return 2;
        }
        return 1;
    }

    /**
     * Resets the session's two maps under the cloudEntries lock, which processCloudResults also
     * holds for both maps. It adds this batch to the cumulative step total and sends the folder
     * names, relative to rootPath, as one asynchronous cloud query. A stop request while names are
     * being built returns before any query is sent.
     */
    private void scanFilesBatch(File[] files, String rootPath, IScanTaskController controller, boolean background,
            CloudScanSession session) {
        if (!TextUtils.isEmpty(rootPath)) {
            // The extra 1 removes the separator: with root "/sdcard", the child "/sdcard/foo"
            // becomes "foo".
            int baseLen = rootPath.length() + 1;
            int count = files.length;
            synchronized (session.cloudEntries) {
                session.pendingEntries.clear();
                session.cloudEntries.clear();
            }
            this.totalSteps += count;
            if (this.callback != null) {
                this.callback.onMessage(EVENT_ADD_STEPS, 0, this.totalSteps, null);
            }
            LinkedList<String> names = new LinkedList<>();
            for (int i = 0; i < count; i++) {
                if (controller != null) {
                    if (controller.isStop()) {
                        return;
                    }
                }
                String childPath = files[i].getPath();
                names.add(childPath.substring(baseLen, childPath.length()));
            }
            if (!names.isEmpty()) {
                if (controller == null || !controller.isStop()) {
                    this.queryStatistics.addKnownPaths(names);
                    session.cloudQuery.queryDirAsync(names, session.callback, true, false);
                }
            }
        }
    }

    /**
     * Adds to the running total and announces it only while it is positive.
     */
    void addSteps(Collection<String> paths) {
        if (paths != null) {
            this.totalSteps += paths.size();
            if (this.totalSteps > 0) {
                if (this.callback != null) {
                    this.callback.onMessage(EVENT_ADD_STEPS, 0, this.totalSteps, null);
                }
            }
        }
    }

    private boolean isModeEnabled(int mode, int flags) {
        // Mode 1 needs FLAG_STANDARD and mode 2 needs FLAG_ADVANCED; any other mode is never
        // enabled.
        if (mode == 1 && (FLAG_STANDARD & flags) != 0) {
            return true;
        }
        if (mode == 2 && (FLAG_ADVANCED & flags) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Handles one cloud reply for folders under basePath. A rule is kept only when it is of kind 0
     * and type 2, names packages or regexes, fits the scan mode, and no named package is installed
     * or matched by a regex. Kept entries with a usable name go to pendingEntries and are turned
     * into items at the end; entries needing a fresh name are parked in cloudEntries and queried
     * again. When hasCloudQueryRecord is set, the statistics for that storage are committed. An
     * empty reply does nothing.
     */
    void processCloudResults(Collection<ResidualItem> pkgNames, String basePath, IScanTaskController controller,
            boolean background, boolean hasCloudQueryRecord, CloudScanSession session) {
        if (!pkgNames.isEmpty()) {
            this.queryStatistics.addResidualItems(pkgNames);
            Collection<String> unknownNames = null;
            for (ResidualItem result : pkgNames) {
                if (this.callback != null) {
                    this.callback.onMessage(EVENT_STEP, 0, 0, null);
                    this.callback.onMessage(EVENT_SCAN_PATH, 0, 0, result.pkgName);
                }
                if (result.kind == 0 && result.rule.type == 2
                        && (result.rule.packages != null && !result.rule.packages.isEmpty()
                                || result.rule.regexes != null && !result.rule.regexes.isEmpty())
                        && isModeEnabled(result.rule.mode, this.scanFlags)
                        && (result.rule.packages == null || result.rule.packages.isEmpty() || !isAnyPackageInstalled(result.rule.packages))
                        && (result.rule.regexes == null || result.rule.regexes.isEmpty()
                                || !isAnyPackageMatched(result.rule.regexes))) {
                    // The builder is sized exactly: base path, separator and folder name.
                    String fullPath = new StringBuilder((basePath.length() + 1) + result.pkgName.length()).append(basePath)
                            .append(File.separator).append(result.pkgName).toString();
                    // A reply with size 1 and a non-empty name completes an entry parked by an
                    // earlier name query, so it moves from cloudEntries to pendingEntries.
                    if (result.size == 1 && result.rule.nameInfo != null && !TextUtils.isEmpty(result.rule.nameInfo.name)) {
                        synchronized (session.cloudEntries) {
                            if (session.cloudEntries.containsKey(fullPath)) {
                                session.cloudEntries.remove(fullPath);
                                session.pendingEntries.put(fullPath, result);
                                continue;
                            }
                        }
                    }
                    synchronized (session.cloudEntries) {
                        // Entries whose display name is missing or outdated are queried again.
                        if (result.size != 1 && result.rule.nameInfo != null
                                && (result.rule.nameInfo.nameExpired || TextUtils.isEmpty(result.rule.nameInfo.name))) {
                            // The parked path waits for the reply to the name query sent after
                            // this loop.
                            session.cloudEntries.put(fullPath, result);
                            if (unknownNames == null) {
                                unknownNames = new LinkedList<>();
                            }
                            unknownNames.add(result.pkgName);
                        } else {
                            session.pendingEntries.put(fullPath, result);
                        }
                    }
                }
            }
            if (unknownNames != null) {
                session.cloudQuery.queryDirAsync(unknownNames, session.callback, false, true);
            }
            synchronized (session.cloudEntries) {
                // Processed and cleared under the same lock, so a reply arriving meanwhile cannot
                // add to the map halfway through.
                processPendingEntries(session.pendingEntries, controller, background);
                session.pendingEntries.clear();
            }
            if (hasCloudQueryRecord) {
                // background is the session's deepScan flag, so true selects the primary-storage
                // statistics.
                if (background) {
                    this.primaryCloudStats.stopTimer();
                    this.primaryCloudStats.commit();
                } else {
                    this.secondaryCloudStats.stopTimer();
                    this.secondaryCloudStats.commit();
                }
            }
        }
    }

    void processPendingEntries(TreeMap<String, ResidualItem> pendingEntries, IScanTaskController controller, boolean background) {
        // The TreeMap hands the entries over in sorted path order.
        for (Map.Entry<String, ResidualItem> pe : pendingEntries.entrySet()) {
            processCloudEntry(pe.getKey(), pe.getValue(), controller, background);
        }
    }

    /**
     * Returns true only when an item was added. Whitelisted paths are reported and, under
     * FLAG_SKIP_WHITELISTED, dropped before any statistics are recorded. An entry is skipped when
     * its path is ignored, when its rule has no name info, when the path equals or lies under an
     * existing leftover result, or when the rule id is filtered in the "cc_r" table.
     */
    private boolean processCloudEntry(String fullPath, ResidualItem cloudResult, IScanTaskController controller, boolean background) {
        boolean ignored = false;
        if (isFiltered(fullPath)) {
            ignored = true;
            if (this.callback != null) {
                this.callback.onMessage(EVENT_IGNORED, 0, 0, fullPath);
            }
            if ((this.scanFlags & FLAG_SKIP_WHITELISTED) != 0) {
                return false;
            }
        }
        this.queryStatistics.putResidualItem(fullPath, cloudResult);
        boolean shouldStop = false;
        if (this.ignoredPaths.containsKey(fullPath)) {
        } else {
            if (cloudResult.rule.nameInfo == null) {
            } else if (isPathInResults(fullPath, this.leftoverResults)) {
            } else {
                if (!FilterManager.getInstance().isFiltered("cc_r", String.valueOf(cloudResult.rule.ruleId))) {
                    int ruleType = cloudResult.rule.ruleId;
                    String repName;
                    // The description uses the rule's first package name, otherwise its first
                    // regex, otherwise "".
                    if (cloudResult.rule.packages == null || cloudResult.rule.packages.isEmpty()) {
                        if (cloudResult.rule.regexes == null || cloudResult.rule.regexes.isEmpty()) {
                            repName = "";
                        } else {
                            repName = cloudResult.rule.regexes.iterator().next();
                        }
                    } else {
                        repName = cloudResult.rule.packages.iterator().next();
                    }
                    String displayName = cloudResult.rule.nameInfo.name;
                    if (displayName == null) {
                        displayName = "unknown";
                    }
                    // The rule's alert info is passed as rootPath, so any entry carrying alert
                    // info starts unchecked in addLeftoverEntry.
                    addLeftoverEntry(fullPath, cloudResult.rule.nameInfo.alertInfo, ruleType, displayName, repName,
                            cloudResult.rule.level, ignored, this.leftoverResults, controller, background);
                    shouldStop = true;
                }
            }
        }
        return shouldStop;
    }

    void flushCloudSessions(IScanTaskController controller) {
        // Lets each session finish its pending cloud work; runs only under FLAG_SCAN_LEFTOVER,
        // which also gates session creation.
        if ((this.scanFlags & FLAG_SCAN_LEFTOVER) != 0) {
            if (this.cloudScanSessions != null) {
                for (CloudScanSession session : this.cloudScanSessions) {
                    session.finishScan(controller);
                }
            }
        }
    }

    void resetStatistics() {
        // Called from scan()'s finally block, so query statistics are flushed even after a
        // failure.
        this.queryStatistics.flush();
    }

    public void finishStatistics() {
        this.queryStatistics.reportEntries();
    }

    public void recordPath(String path, boolean hasCloudQueryRecord) {
        this.queryStatistics.setItemEnabled(path, hasCloudQueryRecord);
    }

    /**
     * Creates a deep-scan session for the primary root and, if findSecondaryStorage finds a card
     * with different content, a second session for it. It then loads the whitelist, resets the
     * step total, waits for assets and records the scan depth, language, start time and cloud
     * setting in queryStatistics. Finally it sends each root's top-level folder names to the
     * cloud.
     */
    private void scanExternalStorage(IScanTaskController controller) {
        if ((this.scanFlags & FLAG_SCAN_LEFTOVER) != 0) {
            File primaryFile = Environment.getExternalStorageDirectory();
            File secondaryFile = findSecondaryStorage();
            if (primaryFile != null || secondaryFile != null) {
                this.cloudScanSessions = new ArrayList<>();
                this.cloudScanSessions.add(new CloudScanSession(this, primaryFile.getAbsolutePath(), controller, true));
                if (secondaryFile != null) {
                    this.cloudScanSessions.add(new CloudScanSession(this, secondaryFile.getAbsolutePath(), controller, false));
                }
                loadWhiteList();
                this.totalSteps = 0;
                FileUtil.waitForAssets();
                long checkStartTime = System.currentTimeMillis();
                String languageCode = LocaleUtils.getDefaultLocale();
                this.queryStatistics.setCleanType(getDepthFlag());
                this.queryStatistics.setLanguage(languageCode);
                this.queryStatistics.setUptime(checkStartTime);
                this.queryStatistics.setEnabled(this.useCloudQuery);
                for (CloudScanSession session : this.cloudScanSessions) {
                    File[] files = listRootFiles(session.scanPath);
                    if (files != null) {
                        // The primary root uses statistics id 19. The secondary root uses id 20
                        // and also gets the Android/data check, which only runs there.
                        if (session.deepScan) {
                            this.primaryCloudStats.start(19, controller);
                            scanRootFiles(files, session.scanPath, controller, null, session.deepScan, session);
                            continue;
                        }
                        this.secondaryCloudStats.start(20, controller);
                        scanRootFiles(files, session.scanPath, controller, null, session.deepScan, session);
                        scanUnknownAndroidData(session.scanPath, controller);
                    }
                }
            }
        }
    }

    private void scanRootFiles(File[] files, String rootPath, IScanTaskController controller, FileResultList dstlist,
            boolean background, CloudScanSession session) {
        scanFilesBatch(files, rootPath, controller, background, session);
    }

    // Folders under Android/data that belong to no installed package.
    private void scanUnknownAndroidData(String rootPath, IScanTaskController controller) {
        // Reports each folder under Android/data whose name is not an installed package, as a
        // checked leftover entry with an empty name. It is passed as a secondary-storage entry, so
        // on API 19 and later it is dropped unless sizing found bytes. If no package names can be
        // read, nothing is reported, since every folder would otherwise count as unknown.
        File dataDir = new File(rootPath, "Android/data");
        if (dataDir.isDirectory() && (controller == null || !controller.isStop())) {
            Context context = AppHolder.getInstance().getAppContext();
            PathOperFunc.IKStringList iKStrList = FileListCache.listNames(dataDir.getPath());
            if (iKStrList != null) {
                try {
                    PackageManagerWrapper pMgrW = PackageManagerWrapper.getInstance();
                    List<PackageInfo> pkgs = pMgrW.getPkgInfoList();
                    TreeSet<String> pkgNames = new TreeSet<>();
                    if (pkgs != null) {
                        int count = pkgs.size();
                        for (int i = 0; i < count; i++) {
                            PackageInfo pkginfo = pkgs.get(i);
                            if (pkginfo != null) {
                                ApplicationInfo ai = pkginfo.applicationInfo;
                                if (ai != null) {
                                    pkgNames.add(ai.packageName);
                                }
                            }
                        }
                    }
                    if (iKStrList != null && !pkgNames.isEmpty()) {
                        for (String name : iKStrList) {
                            if (!pkgNames.contains(name)) {
                                String fullPath = dataDir.getPath() + File.separator + name;
                                addLeftoverEntry(fullPath, null, 0, "", "", 0, false, this.leftoverResults, controller, false);
                            }
                        }
                    }
                } finally {
                    iKStrList.release();
                }
            }
        }
    }

    /**
     * Returns the first SD card path whose top-level listing differs from the primary root's, with
     * a trailing separator. It returns null when there are no cards, when the primary storage is
     * not mounted, or when every card looks identical to the primary root.
     */
    private File findSecondaryStorage() {
        List list = new StorageVolumes().getSdCardPaths();
        if (list != null && !list.isEmpty()) {
            if ("mounted".equals(Environment.getExternalStorageState())) {
                File primaryFile = Environment.getExternalStorageDirectory();
                if (primaryFile != null) {
                    String primaryPath = FileUtil.ensureTrailingSeparator(primaryFile.getPath());
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        String secondaryPath = FileUtil.ensureTrailingSeparator((String) iterator.next());
                        if (!isSameFolderContent(primaryPath, secondaryPath)) {
                            return new File(secondaryPath);
                        }
                    }
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * The soft-cached listing is returned whatever path is passed; in this class it is only called
     * with the primary root. An empty or unreadable listing returns null and is not cached.
     */
    private String[] loadCachedPathList(String path) {
        String[] filePaths = null;
        if (this.returnClean != null) {
            filePaths = this.returnClean.get();
        }
        if (filePaths == null) {
            PathOperFunc.IKStringList iKStrList = FileListCache.listNames(path);
            if (iKStrList == null) {
                return null;
            }
            try {
                int count = iKStrList.size();
                if (count == 0) {
                    return null;
                }
                filePaths = new String[count];
                for (int i = 0; i < count; i++) {
                    filePaths[i] = iKStrList.get(i);
                }
            } finally {
                iKStrList.release();
            }
            this.returnClean = new SoftReference<>(filePaths);
        }
        return filePaths;
    }

    // Two mount points showing the same entries are taken to be the same storage.
    private boolean isSameFolderContent(String lfpath, String rfpath) {
        // Identical paths, an empty or unreadable primary listing, or an unreadable second listing
        // all count as the same storage, so that card is never chosen as the secondary root.
        // Otherwise the listings are compared element by element in listing order.
        assert !TextUtils.isEmpty(lfpath);
        assert !TextUtils.isEmpty(rfpath);
        if (rfpath.equals(lfpath)) {
            return true;
        }
        String[] lfpaths = loadCachedPathList(lfpath);
        if (lfpaths == null || lfpaths.length == 0) {
            return true;
        }
        PathOperFunc.IKStringList iKStrList = FileListCache.listNames(rfpath);
        if (iKStrList == null) {
            return true;
        }
        if (iKStrList.size() == lfpaths.length) {
            String[] items = new String[iKStrList.size()];
            for (int i = 0; i < iKStrList.size(); i++) {
                items[i] = iKStrList.get(i);
            }
            if (Arrays.equals(items, lfpaths)) {
                iKStrList.release();
                return true;
            }
        }
        iKStrList.release();
        return false;
    }

    /**
     * Builds an APPLEFTOVER item for path, sizes it if the flags allow, and either appends it to
     * results or merges it with an existing item that has the same group key. The item starts
     * checked only when rootPath is empty. On API 19 and later, a secondary-storage entry with no
     * measured bytes is dropped. The return value is false on every path.
     */
    private boolean addLeftoverEntry(String path, String rootPath, int ruleType, String displayName, String repName,
            int ruleLevel, boolean ignored, List<JunkFileItem> results, IScanTaskController controller, boolean cloudScan) {
        JunkFileItem resultItem = new JunkFileItem(JunkType.APPLEFTOVER);
        resultItem.setPath(path);
        resultItem.setSecondaryStorage(!cloudScan);
        boolean basePath = true;
        if (!TextUtils.isEmpty(rootPath)) {
            basePath = false;
        }
        resultItem.setCheck(basePath);
        long[] stats = new long[]{0, 0, 0};
        resultItem.setRuleLevel(ruleLevel);
        // Sizing needs FLAG_CALC_SIZE and the checked or unchecked flag matching the item's
        // default; media counts are skipped under FLAG_SKIP_MEDIA_COUNT.
        if ((this.scanFlags & FLAG_CALC_SIZE) != 0 && ((this.scanFlags & FLAG_CALC_CHECKED) != 0 && basePath || (this.scanFlags & FLAG_CALC_UNCHECKED) != 0 && !basePath)) {
            MediaFileCounter statsEx = null;
            if ((this.scanFlags & FLAG_SKIP_MEDIA_COUNT) == 0) {
                statsEx = new MediaFileCounter();
            }
            TimeoutProgressCtrl timeoutCtrl = new TimeoutProgressCtrl(controller, 60000L, 32);
            long stimeStamp = timeoutCtrl.begin();
            PathOperFunc.calcFolderStatsWithMedia(path, stats, timeoutCtrl, statsEx);
            if (timeoutCtrl.release()) {
                long etimeStamp = SystemClock.uptimeMillis() - stimeStamp;
                new ScanTimeReport().setScanType((byte) 6).setFileCount((int) stats[2]).setFolderCount((int) stats[1])
                        .setSize(stats[0]).setTimeCost(etimeStamp).setFinished(true).setRuleType(ruleType).report();
            }
            if (statsEx != null) {
                resultItem.setVideoNum(statsEx.getVideoCount());
                resultItem.setImageNum(statsEx.getImageCount());
                resultItem.setAudioNum(statsEx.getAudioCount());
                resultItem.addMediaList(statsEx.getMediaList());
            }
            // Records the file count and byte size for this path in the query statistics, both
            // narrowed to int.
            this.queryStatistics.setItemCounts(path, (int) stats[2], (int) stats[0]);
        }
        if (controller == null || !controller.isStop()) {
            resultItem.setName(displayName);
            resultItem.setAlertInfo(rootPath);
            if (stats[0] > 0) {
                resultItem.setSize(stats[0]);
            } else if (!cloudScan && Build.VERSION.SDK_INT >= 19) {
                return false;
            }
            resultItem.setFolderCount(stats[1]);
            resultItem.setFileCount(stats[2]);
            resultItem.setDescription(repName);
            resultItem.setJunkSubType(0);
            resultItem.setRuleType(ruleType);
            if (ignored) {
                resultItem.setIgnore(true);
            }
            resultItem.setCheck(basePath);
            applyLockState(resultItem, resultItem.getLockPath());
            JunkFileItem cachedResult = null;
            boolean newEntry = true;
            synchronized (results) {
                int j;
                if (results.contains(resultItem)) {
                    // Merge with the entry already reported for the same group.
                    for (j = 0; j < results.size(); j++) {
                        JunkFileItem rhResult = results.get(j);
                        // Merging makes the stored item's path, or its existing children, plus the
                        // new path into children of the new item and sums counts and sizes. The
                        // sum is clamped at 0 if it turns negative. The result stays checked only
                        // if both items were checked; if the new item was checked and the merged
                        // one is not, it takes the stored item's alert info.
                        if (resultItem.getGroupKey().equals(rhResult.getGroupKey())) {
                            if (!rhResult.getPathList().contains(resultItem.getPath())) {
                                if (rhResult.getPathList().isEmpty()) {
                                    resultItem.addChildPath(rhResult.getPath(), rhResult.getChildData());
                                } else {
                                    for (GroupChild gc : rhResult.getChildren()) {
                                        resultItem.addChild(gc);
                                    }
                                }
                                resultItem.addChildPath(resultItem.getPath(), resultItem.getChildData());
                                resultItem.setFileCount(rhResult.getFileCount() + resultItem.getFileCount());
                                long totalSize = rhResult.getSize() + resultItem.getSize();
                                resultItem.setSize(totalSize < 0L ? 0L : totalSize);
                                resultItem.setFolderCount(rhResult.getFolderCount() + resultItem.getFolderCount());
                                boolean bothChecked;
                                if (rhResult.isCheck() && resultItem.isCheck()) {
                                    bothChecked = true;
                                } else {
                                    bothChecked = false;
                                }
                                if (resultItem.isCheck() && !bothChecked) {
                                    resultItem.setAlertInfo(rhResult.getAlertInfo());
                                }
                                resultItem.setCheck(bothChecked);
                            }
                            newEntry = false;
                            cachedResult = rhResult;
                            break;
                        }
                    }
                } else {
                    j = 0;
                }
                // Each storage has its own statistics, and each call counts one more item in the
                // totals.
                ScanEngine objStats = cloudScan ? this.primaryCloudStats : this.secondaryCloudStats;
                this.totalStats.incItemCount();
                objStats.incItemCount();
                if (newEntry) {
                    results.add(resultItem);
                    objStats.addSize(resultItem.getSize());
                    objStats.addFileCount((int) resultItem.getFileCount());
                    objStats.addFolderCount((int) resultItem.getFolderCount());
                } else {
                    // Only this path's figures are added, because the stored item's share was
                    // counted when it was added: a stored 100 bytes plus a new 40 bytes makes the
                    // merged item 140, while the statistics grow by 40.
                    objStats.addSize(stats[0]);
                    objStats.addFileCount((int) stats[2]);
                    objStats.addFolderCount((int) stats[1]);
                    // The merged item takes the stored item's place in the list, and the listener
                    // gets both versions as an update.
                    results.set(j, resultItem);
                }
            }
            if (newEntry) {
                if (this.callback != null) {
                    this.callback.onMessage(EVENT_FOUND_ITEM, 0, 0, resultItem);
                }
            } else if (this.callback != null) {
                this.callback.onMessage(EVENT_UPDATE_ITEM, 0, 0, new ScanResultPair(cachedResult, resultItem));
            }
        }
        return false;
    }

    private boolean isChildPath(String parentPath, String subPath) {
        // The prefix must end at a separator: parent "/a/b" accepts "/a/b/c" but not "/a/bc", and
        // a parent ending in '/' accepts any longer path with that prefix.
        if (TextUtils.isEmpty(parentPath) || subPath.length() <= parentPath.length()) {
            return false;
        }
        if (subPath.startsWith(parentPath)) {
            if (parentPath.charAt(parentPath.length() - 1) == File.separatorChar) {
                return true;
            }
            if (subPath.charAt(parentPath.length()) == File.separatorChar) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the list's lock while checking whether path equals or lies under any single-path item
     * or any entry of a multi-path item.
     */
    private boolean isPathInResults(String path, List<JunkFileItem> results) {
        if (results == null) {
            return false;
        }
        synchronized (results) {
            if (results.isEmpty()) {
                return false;
            }
            for (JunkFileItem rs : results) {
                if (rs.getPathList().isEmpty()) {
                    if (path.equals(rs.getPath())) {
                        return true;
                    }
                    if (isChildPath(rs.getPath(), path)) {
                        return true;
                    }
                } else {
                    for (String itemPath : rs.getPathList()) {
                        if (itemPath != null) {
                            if (path.equals(itemPath)) {
                                return true;
                            }
                            if (isChildPath(itemPath, path)) {
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }
    }

    private boolean pathExists(String pkgPrefixPath) {
        return new File(pkgPrefixPath).exists();
    }

    /**
     * Returns the full paths of the top-level folders of every volume, or null when there are no
     * volumes or no folders.
     */
    private String[] listDataFilePaths() {
        ArrayList<String> roots = new StorageVolumes().getVolumePaths();
        if (roots == null) {
            return null;
        }
        if (roots.isEmpty()) {
            return null;
        }
        List<String> filenames = new ArrayList<>();
        for (int i = 0; i < roots.size(); i++) {
            String path = roots.get(i);
            if (!TextUtils.isEmpty(path)) {
                File root = new File(path);
                if (root.exists()) {
                    if (root.isDirectory()) {
                        PathOperFunc.IFilesAndFoldersStringList files = FileListCache.listFiles(root.getPath());
                        if (files != null) {
                            PathOperFunc.IKStringList iKStrList = files.getFolderList();
                            if (iKStrList != null) {
                                for (String name : iKStrList) {
                                    filenames.add(new File(root, name).getPath());
                                }
                                iKStrList.release();
                            }
                            files.release();
                        }
                    }
                }
            }
        }
        if (filenames.isEmpty()) {
            return null;
        }
        return filenames.toArray(new String[filenames.size()]);
    }

    /**
     * Lists only folders, as File objects under basePath; the result is null when the listing or
     * its folder list cannot be read.
     */
    private File[] listRootFiles(String basePath) {
        File[] result = null;
        PathOperFunc.IFilesAndFoldersStringList files = FileListCache.listFiles(basePath);
        if (files != null) {
            PathOperFunc.IKStringList iKStrList = files.getFolderList();
            if (iKStrList != null) {
                result = new File[iKStrList.size()];
                for (int i = 0; i < iKStrList.size(); i++) {
                    result[i] = new File(basePath, iKStrList.get(i));
                }
                iKStrList.release();
            }
            files.release();
        }
        return result;
    }

    /**
     * Throws IllegalArgumentException for a pattern that does not compile. The pattern must match
     * a whole package name, so "com\\.foo\\..*" matches "com.foo.bar". With no installed package
     * names the result is true, which makes processCloudResults reject the rule.
     */
    private boolean matchesRegexFilter(String regEx) {
        assert !TextUtils.isEmpty(regEx);
        Pattern p = null;
        try {
            p = Pattern.compile(regEx);
        } catch (PatternSyntaxException e) {
        }
        if (p == null) {
            throw new IllegalArgumentException("" + regEx + "\".");
        }
        List<String> packageNames = this.installedPackages.getPackageNames();
        if (packageNames.isEmpty()) {
            return true;
        }
        for (String packageName : packageNames) {
            Matcher m = p.matcher(packageName);
            if (m != null) {
                if (m.matches()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Advanced scans queue the thumbnails folder unchecked; standard scans add two read-mode
     * folders checked. With neither flag set the queue is empty and only empty folders can be
     * found.
     */
    private Queue<ScanLocation> buildScanQueue() {
        Queue<ScanLocation> queue = new LinkedList<>();
        if ((this.scanFlags & FLAG_ADVANCED) != 0) {
            queue.offer(new ScanLocation(this, "/DCIM/.thumbnails", R.string.junk_location_thumbnails, false));
        }
        if ((this.scanFlags & FLAG_STANDARD) != 0) {
            queue.offer(new ScanLocation(this, "/MIUI/browser/.readmode", R.string.junk_location_read_mode, true));
            queue.offer(new ScanLocation(this, "/Download/readmode", R.string.junk_location_read_mode, true));
        }
        return queue;
    }

    @Override
    public String getTaskName() {
        return NAME;
    }
}
