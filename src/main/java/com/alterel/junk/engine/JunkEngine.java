/*
 * Runs a junk scan and then a clean. startScan moves the engine from IDLE to SCANNING and builds
 * one scan task per category the coordinator asks for. It reuses a task from createCacheTask when
 * one is returned, or else builds and configures a fresh task and adds that category's weight to
 * scanProgress. The tasks go on one TaskBus in a fixed order before it starts. startClean takes
 * the request's items grouped by JunkType, moves to CLEANING, cancels the scan and queues one
 * clean task per non-empty group on a new bus. Events reach the clean callback or the handler
 * thread, and most setters act only while state is IDLE.
 */
package com.alterel.junk.engine;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.util.Log;

import com.alterel.cleancloud.CleanCloudQueryStatistics;
import com.alterel.func.cache.PackageManagerWrapper;
import com.alterel.junkcleandata.JunkCleanManager2;
import com.alterel.junkcleandata.JunkScanType;
import com.alterel.model.ApkModel;
import com.alterel.scanengin.PathScanTask;
import com.alterel.scanengin.IScanTask;
import com.alterel.scanengin.RubbishFileScanTask;
import com.alterel.scanengin.ScanTaskScheduler;
import com.alterel.scanengin.TaskBus;
import com.alterel.scanengin.SdCardCacheScanTask;
import com.alterel.scanengin.SysCacheScanTask;
import com.alterel.scanengin.ThreadPoolTaskBus;
import com.alterel.scanengin.ObsoleteThumbnailScanTask;
import com.alterel.scanengin.UpdateFilterListWaitTask;
import com.alterel.scanengin.cleantask.PathCleanTask;
import com.alterel.scanengin.cleantask.SysCacheCleanTask;
import com.alterel.util.AppRuntimeException;
import com.alterel.util.OpLog;
import com.drarivik.junk.model.JunkDataManager;
import com.drarivik.junk.model.JunkEntry;
import com.drarivik.junk.model.JunkFileItem;
import com.drarivik.junk.model.BaseJunkItem;
import com.keniu.security.AppHolder;
import com.keniu.security.ContextHolder;
import com.keniu.security.settings.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import ks.cm.antivirus.configmanager.ServiceConfigManager;
import ks.cm.antivirus.utils.FileUtil;

public class JunkEngine implements IJunkEngine {

    /**
     * Weights added to scanProgress when a category gets a freshly built task rather than one from
     * createCacheTask.
     */
    private static final int SCAN_WEIGHT_ZERO = 0;
    private static final int SCAN_WEIGHT_800 = 800;
    private static final int SCAN_WEIGHT_1100 = 1100;
    private static final int SCAN_WEIGHT_1900_ALT = 1900;
    private static final int SCAN_WEIGHT_3600 = 3600;

    /**
     * From API 11 on these delays are 200 ms; below it they are 0.
     */
    private static final int IMAGE_DELAY_MS = Build.VERSION.SDK_INT >= 11 ? 200 : 0;
    private static final int THUMB_DELAY_MS = Build.VERSION.SDK_INT >= 11 ? 200 : 0;
    /**
     * Weight for a fresh BIGFILE scan: 2500 below API 11 and 200 from API 11 on.
     */
    private static final int BIGFILE_WEIGHT = Build.VERSION.SDK_INT < 11 ? 2500 : 200;
    /**
     * Passed as the second argument of addTask for every scan task queued in startScan.
     */
    private static final int NO_LIMIT = Integer.MAX_VALUE;

    /**
     * 10 * 60 * 1000 = 600000 ms, the default getScanTimeout gives each createCacheTask call when
     * no engine config overrides it.
     */
    public static final long CACHE_TIMEOUT_MS = 10 * 60 * 1000;

    public static final String SYSTEM_CACHE_PACKAGE_NAME = "system_cache_package_name";

    /**
     * IDLE at construction, SCANNING from startScan and CLEANING from startClean. The IDLE-guarded
     * setters and both start methods check it.
     */
    ScanState state;

    /**
     * When set, this is handed to every clean task as its clean config or data listener.
     */
    JunkCleanManager2 cleanDataConfig = null;

    /**
     * Holds the registered requests and the wanted categories, and builds cached scan tasks. It
     * receives the scan flags and the found items. It is created once in the constructor.
     */
    JunkScanCoordinator junkScanManager;

    private String externalStoragePath;
    private int externalStoragePathLength;
    /**
     * scanBus is rebuilt on each startScan and cleared by startClean. cleanBus is null during a
     * scan, and cancelScan uses that to decide whether to post message 58.
     */
    private TaskBus scanBus = null;
    private TaskBus cleanBus = null;

    /**
     * Starts true; initEnvironment sets it false when external storage is not mounted and does not
     * set it back.
     */
    private boolean sdCardMounted = true;
    Handler messageHandler;
    private static final int SCAN_WEIGHT_1900 = 1900;
    private static final int SCAN_WEIGHT_2600 = 2600;
    private static final int SCAN_WEIGHT_2000 = 2000;
    private static final int SCAN_WEIGHT_600 = 600;
    /**
     * Cleared at the start of each clean.
     */
    List<String> cleanedPaths;
    ICleanRequest cleanRequest;
    private List<String> nomediaExcludeDirs;
    private List<String> dcimIncludeDirs;
    private List<String> dcimExcludeDirs;
    private List<String> apkExcludeDirs;
    /**
     * Filled by loadRunningProcesses, which appends and does not clear it.
     */
    List<String> runningProcessNames;
    boolean cleanFinished;
    /**
     * Both counters are reset to 0 when a clean starts.
     */
    long scannedBytes;
    long cleanedBytes;
    List<String> sdCacheFilter = null;
    List<String> sysCacheFilter = null;

    /**
     * Set by cancelScan and reset by startScan.
     */
    boolean scanCancelled = false;
    private boolean unusedFlag = false;

    private boolean unusedFlagB = false;
    private boolean unusedFlagC = true;

    /**
     * Both come from initEnvironment and are given to the fresh syscache and sdcache scan tasks.
     * The PackageManager also goes to the syscache clean task.
     */
    private PackageManager packageManager = null ;
    private List<PackageInfo> packageInfoList = null;

    /**
     * Sum of the weights of the categories that got a fresh task. For example, a fresh syscache
     * task (1100) plus a fresh sdcache task (3600) gives 4700.
     */
    int scanProgress = 0;

    /**
     * Null until initEnvironment runs in startScan. deleteMediaRows and the config reads in
     * startScan depend on it.
     */
    Context appContext = null;
    private boolean statisticsEnabled;
    /**
     * Read in initEnvironment and used by configureSysCacheClean to choose between clearing a mask
     * bit and setting the PackageManager.
     */
    private boolean fileAccessRestricted = false;
    /**
     * Read at each startScan. The configure methods check it to switch on each fresh task's extra
     * mode.
     */
    private boolean cloudConfigEnabled = false;

    /**
     * Taken from the shared rubbish task only when APPLEFTOVER gets a fresh task. recordCloudQuery
     * fills it and flushStatistics hands it off.
     */
    private CleanCloudQueryStatistics statistics = null;
    IJunkEngine.IEngineCallback engineCallback;

    /**
     * Consulted only by getScanTimeout.
     */
    private IEngineConfig engineConfig = null;

    /**
     * Lets sendScanFinished post its message at most once per scan; startScan resets it.
     */
    boolean finishSent = false;

    /**
     * One map shared by the rubbish, apk and sdcache PathCleanTask instances of a clean.
     */
    Map<String, Boolean> pathFlags = new HashMap<String, Boolean>();

    /**
     * Started in the constructor. Its looper drives messageHandler, and shutdown quits it.
     */
    HandlerThread messageThread;

    public JunkEngine() {
        engineCallback = null;
        junkScanManager = new JunkScanCoordinator();
        state = ScanState.IDLE;
        cleanedPaths = new ArrayList<String>();
        nomediaExcludeDirs = new ArrayList<String>();
        dcimIncludeDirs = new ArrayList<String>();
        dcimExcludeDirs = new ArrayList<String>();
        apkExcludeDirs = new ArrayList<String>();
        runningProcessNames = new ArrayList<String>();

        cleanFinished = false;
        scannedBytes = cleanedBytes = 0L;

        engineConfig = null;
        engineCallback = null;
        // The thread is started before getLooper is called, because a HandlerThread that has not
        // been started has no looper to give the handler.
        messageThread = new HandlerThread("JunkEngine_MSG");
	    messageThread.start();
        messageHandler = new EngineHandler(this, messageThread.getLooper());
    }

    /**
     * BaseJunkItem results are stored in the coordinator. Any object, including non-items, is still
     * forwarded to the clean callback with code 16.
     */
    void notifyResult(Object result) {
        if(result != null && junkScanManager != null && result instanceof BaseJunkItem) {
            BaseJunkItem  junkItem = (BaseJunkItem) result;
            // The item is removed so that the coordinator no longer holds an entry that has been
            // cleaned.
            junkScanManager.removeItem(junkItem);
        }
        if(cleanRequest != null) {
            ICleanRequest.ICleanCallback iCleanCallback = cleanRequest.getCallback();
            if(iCleanCallback != null) {
                iCleanCallback.onCleanEvent(16, result);
            }
        }
    }

    /**
     * The argument is cast to String, so any other type fails with a ClassCastException. Nothing
     * is sent when there is no request or no callback.
     */
    void notifyPath(Object path) {
        if(cleanRequest != null) {
            ICleanRequest.ICleanCallback iCleanCallback = cleanRequest.getCallback();
            if(iCleanCallback != null) {
                iCleanCallback.onCleanPath((String)path);
            }
        }
    }
    /**
     * Writes one log entry per path under the given tag; a null list writes nothing.
     */
    private void logEntries(List<String> paths ,String logTag) {
        if(paths != null) {
            for(String path :paths) {
                OpLog.log(logTag, path);
            }
        }
    }
    // type 1 deletes thumbnail rows, type 2 deletes image rows, in batches of 50 ids
    void deleteMediaRows(List<String> list ,final int type) {
        // The total count is logged before any deletes, and a null list returns at once.
        if (list != null) {
            if(1 == type) {
                OpLog.log("Thumb_std", "Deleted Thumbnail Total Count : " + list.size());
            } else {
                OpLog.log("Thumb_std", "Deleted Image Total Count : " + list.size());
            }
        } else {
            return;
        }
        if(list == null || list.isEmpty()) {
            return;
        }
        int i = 0;
        // Builds an SQL IN list such as "(12,40,41)". The ids are placed into the selection text
        // as given, not bound as arguments.
        String conditions = "(";
        // appContext is set only by initEnvironment, so this needs a prior startScan.
        final ContentResolver cr = appContext.getApplicationContext().getContentResolver();
        int limit = 50;
        for(String id : list) {
            // A length of 1 means only "(" is present, so the first id gets no leading comma.
            if(conditions.length() != 1) {
                conditions += ",";
            }
            conditions +=  id;
            i++;
            // With 120 ids, a delete runs after the 50th and again after the 100th, and the last
            // 20 go out after the loop.
            if (i >= limit) {
                conditions += ")";
                // A type other than 1 or 2 builds the clauses but deletes nothing.
                if(1 == type) {
                    cr.delete(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, MediaStore.Images.Thumbnails._ID + " IN " + conditions, null);
                }
                else if(2 == type) {
                    cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + " IN " + conditions, null);
                }
                i = 0;
                conditions = "(";
            }
        }
        if(i != 0) {
            conditions += ")";
            if(1 == type) {
                cr.delete(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, MediaStore.Images.Thumbnails._ID + " IN " + conditions, null);
            }
            else if(2 == type) {
                cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + " IN " + conditions, null);
            }
        }
    }
    /**
     * Quits the looper, which drops messages still queued; any exception from quit is ignored.
     */
    public void shutdown(){
        if(messageThread != null){
            try {
                messageThread.quit();
            }catch (Exception e){}
        }
    }
    /**
     * Called once per startScan, before any task is built. It captures the mount state, the
     * context, the restricted-access setting, the PackageManager and the package list for the
     * configure methods.
     */
    private void initEnvironment() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            sdCardMounted = false;
        }
        appContext = AppHolder.getInstance().getContext();
        fileAccessRestricted = AppSettings.getInstance().isFileAccessRestricted();
        packageManager = appContext.getPackageManager();
        packageInfoList = PackageManagerWrapper.getInstance().getPkgInfoList();
    }
    /**
     * With no coordinator it reports pending work instead of none.
     */
    public boolean hasPendingWork() {
        if(junkScanManager != null) {
            return junkScanManager.hasPendingWork();
        }
        return true;
    }

    /**
     * Outside IDLE the config is logged and ignored rather than rejected with an exception.
     */
    public void setCleanDataConfig(JunkCleanManager2 junkCleanManager2) {
        if(getState() != ScanState.IDLE) {
            Log.e("JunkEng", "start at illegal status: " + state);
            return;
        }
        cleanDataConfig = junkCleanManager2;
    }

    /**
     * Does nothing before the first startScan or after startClean, since scanBus is null then.
     */
    @Override
    public void resumeScan() {
        if(scanBus != null) {
            scanBus.resume(0L);
        }

    }

    @Override
    public void pauseScan() {
        if(scanBus != null) {
            scanBus.pause();
        }
    }

    /**
     * Cancels the coordinator and both buses and marks the scan cancelled. Message 58 is posted
     * only when no clean bus exists, a scan bus does, and isExit is false. The first startClean
     * after a scan meets that case, because it calls this with false while cleanBus is still null.
     */
    @Override
    public void cancelScan(boolean isExit) {
        if( junkScanManager != null) {
            junkScanManager.cancel(isExit);
        }
        scanCancelled = true;
        if(scanBus != null) {
            scanBus.cancel();
        }
        if(cleanBus != null) {
            cleanBus.cancel();
        } else if(scanBus != null && !isExit) {
            messageHandler.sendEmptyMessage(58);
        }
    }

    @Override
    public void setRequest(IJunkRequest junkRequest) {
        // A null request is ignored; a non-null one outside IDLE throws, unlike setCallback which
        // only logs.
        if(junkRequest != null) {
            if(getState() != ScanState.IDLE) {
                throw new AppRuntimeException("start at illegal status: " + state);
            }
            junkScanManager.registerRequest(junkRequest);
        }
    }

    @Override
    public ScanState getState()
    {
        return state;
    }
    @Override
    public void setCallback(IJunkEngine.IEngineCallback iEngineCallback)
    {
        if(getState() != ScanState.IDLE) {
            Log.e("JunkEng", "setCallback at illegal status: " + state);
            return;
        }
        engineCallback = iEngineCallback;
    }
    @Override
    public void sendResultMessage(BaseJunkItem junkItem) {
        // Posts the item as message 16, so it is handled on the engine's handler thread and not on
        // the caller's.
        messageHandler.sendMessage(messageHandler.obtainMessage(16, junkItem));
    }
    @Override
    public void setEngineConfig(IEngineConfig iEngineConfig)
    {
        if(getState() != ScanState.IDLE) {
            Log.e("JunkEng", "setEngineConfig at illegal status: " + state);
            return;
        }
        engineConfig = iEngineConfig;
    }

    public boolean isStatisticsEnabled(){
        return statisticsEnabled;
    }
    /**
     * Throws outside IDLE rather than logging.
     */
    public void setStatisticsEnabled(boolean newStatisticsEnabled)
    {
        if(getState() != ScanState.IDLE) {
            throw new AppRuntimeException("start at illegal status: " + state);
        }
        statisticsEnabled = newStatisticsEnabled;
    }

    public static void resetJunkStat(){
        JunkScanCoordinator.resetJunkStat();
    }
    @Override
    public void startScan() {
        // Any state other than IDLE throws, so a second call without a return to IDLE fails.
        if(ScanState.IDLE != state) {
            throw new AppRuntimeException("start at illegal status: " + state);
        } else {
            // The state moves to SCANNING before setup, so the IDLE-guarded setters refuse changes
            // from here on.
            state = ScanState.SCANNING;
            initEnvironment();
            // Either a single-thread scheduler or a pool of two threads runs the scan tasks.
            if(ContextHolder.useSingleThreadScan) {
                scanBus = new ScanTaskScheduler();
            } else {
                scanBus = new ThreadPoolTaskBus(2);
            }
            // Per-scan flags are reset so a new scan can be cancelled and can post its finish
            // message again.
            scanCancelled = false;
            cleanBus = null;
            finishSent = false;
            junkScanManager.prepareScan();
            // Read before the configure methods, which check it when they set up fresh tasks.
            cloudConfigEnabled = ServiceConfigManager.getInstance(appContext).isFirstUseJunkStandard();
            IScanTask sysCacheTask = null;
            //system cache scan task
            if(junkScanManager.hasCategory(JunkType.SYSCACHE)) {
                sysCacheTask = junkScanManager.createCacheTask(JunkType.SYSCACHE, getScanTimeout(), null);
                if(null == sysCacheTask) {
                    sysCacheTask = new SysCacheScanTask();
                    configureSysCacheTask((SysCacheScanTask)sysCacheTask);
                    scanProgress += SCAN_WEIGHT_1100;
                } else {
                    sysCacheTask.setCallback(new FinishCallback(this));
                }
                // The system cache task is queued whether or not external storage is mounted, and
                // coordinator flag 1 marks it.
                scanBus.addTask(sysCacheTask, NO_LIMIT);
                junkScanManager.setFlag(1);
            }
            // Every other category needs mounted external storage.
            if(sdCardMounted) {
                IScanTask sdCacheScan = null;
                if(junkScanManager.hasCategory(JunkType.SDCACHE)) {
                    sdCacheScan = junkScanManager.createCacheTask(JunkType.SDCACHE, getScanTimeout(), null);
                    if(null == sdCacheScan) {
                        sdCacheScan = new SdCardCacheScanTask();
                        configureSdCacheTask((SdCardCacheScanTask)sdCacheScan);
                        scanProgress += SCAN_WEIGHT_3600;
                    } else {
                        sdCacheScan.setCallback(new ScanEndCallback(this));
                    }
                }
                IScanTask thumbnailScan = null;
                if(junkScanManager.hasCategory(JunkType.USELESSTHUMBNAIL)) {
                    thumbnailScan = junkScanManager.createCacheTask(JunkType.USELESSTHUMBNAIL, getScanTimeout(), null);
                    if(null == thumbnailScan) {
                        thumbnailScan = new ObsoleteThumbnailScanTask();
                        configureThumbnailTask((ObsoleteThumbnailScanTask)thumbnailScan);
                        scanProgress += SCAN_WEIGHT_ZERO;
                    } else {
                        thumbnailScan.setCallback(new CacheScanCallback(this));
                    }
                }

                // advScan is one shared rubbish task for all types without a cached task;
                // commonDir is the first cached task returned by the scan manager
                RubbishFileScanTask advScan = null;
                IScanTask commonDir = null;

                // ADVERTISEMENT is queried with no base task. Later categories pass commonDir, so
                // the first cached task returned becomes the base for the rest.
                if(junkScanManager.hasCategory(JunkType.ADVERTISEMENT)) {
                    commonDir = junkScanManager.createCacheTask(JunkType.ADVERTISEMENT, getScanTimeout(), null);
                    if(null == commonDir) {
                        if(null == advScan) {
                            advScan = new RubbishFileScanTask();
                            configureAdTask(advScan, JunkType.ADVERTISEMENT);
                        } else {
                            addCategoryFlag(advScan, JunkType.ADVERTISEMENT);
                        }
                        scanProgress += SCAN_WEIGHT_800;
                    }
                }

                // Example: ADVERTISEMENT is cached, so commonDir is that task. TEMPFOLDER is not
                // cached, so advScan is created with the TEMPFOLDER bits and 1900 is added.
                // BIGFILE is not cached either, so its bit is OR-ed into advScan and 200 is added
                // on API 11 or later.
                if(junkScanManager.hasCategory(JunkType.TEMPFOLDER)) {
                    IScanTask tempRubbish = junkScanManager.createCacheTask(JunkType.TEMPFOLDER, getScanTimeout(), commonDir);
                    if(null == tempRubbish) {
                        if(null == advScan) {
                            advScan = new RubbishFileScanTask();
                            configureAdTask(advScan, JunkType.TEMPFOLDER);
                        } else {
                            addCategoryFlag(advScan, JunkType.TEMPFOLDER);
                        }
                        scanProgress += SCAN_WEIGHT_1900;
                    } else if(null == commonDir) {
                        commonDir = tempRubbish;
                    }
                }

                if(junkScanManager.hasCategory(JunkType.BIGFILE)) {
                    IScanTask bigFileScan = junkScanManager.createCacheTask(JunkType.BIGFILE, getScanTimeout(), commonDir);
                    if(null == bigFileScan) {
                        if(null == advScan) {
                            advScan = new RubbishFileScanTask();
                            configureAdTask(advScan, JunkType.BIGFILE);
                        } else {
                            addCategoryFlag(advScan, JunkType.BIGFILE);
                        }
                        scanProgress += BIGFILE_WEIGHT;
                    } else if(null == commonDir) {
                        commonDir = bigFileScan;
                    }
                }

                if(junkScanManager.hasCategory(JunkType.APPLEFTOVER)) {
                    IScanTask advFilter = junkScanManager.createCacheTask(JunkType.APPLEFTOVER, getScanTimeout(), commonDir);
                    if(null == advFilter) {
                        if(null == advScan) {
                            advScan = new RubbishFileScanTask();
                            configureAdTask(advScan, JunkType.APPLEFTOVER);
                        } else {
                            addCategoryFlag(advScan, JunkType.APPLEFTOVER);
                        }

                        // A fresh APPLEFTOVER scan turns off the shared task's report and keeps
                        // its query statistics for recordCloudQuery and flushStatistics.
                        advScan.setReportEnabled(false);
                        statistics = advScan.getQueryStatistics();
                        scanProgress += SCAN_WEIGHT_2600;
                    } else if(null == commonDir) {
                        commonDir = advFilter;
                    }
                }

                // advFlag is true when an sdcache task, a thumbnail task or a fresh rubbish task
                // exists. A cached rubbish task alone does not set it.
                boolean advFlag = false;
                if(null != sdCacheScan) {
                    advFlag = true;
                }
                if(null != thumbnailScan) {
                    advFlag = true;
                }
                if(null != advScan) {
                    advFlag = true;
                }
                if(advFlag || commonDir != null) {
                    if(advFlag) {
                        // When needed, the filter-list wait task is queued ahead of the other
                        // storage tasks, with 5000 as its second argument.
                        UpdateFilterListWaitTask updateTask = new UpdateFilterListWaitTask();
                        scanBus.addTask(updateTask, 5000, true);
                    }
                    if(null != sdCacheScan) {
                        scanBus.addTask(sdCacheScan, NO_LIMIT);
                        junkScanManager.setFlag(2);
                    }

                    // When both a fresh rubbish task and a cached one exist, the cached one is
                    // attached to the fresh task and only the fresh task is queued. A cached task
                    // alone is queued with its own callback. Either way coordinator flag 4 is set.
                    if(null != advScan) {
                        if(null != commonDir) {
                            advScan.setScanTask(commonDir);
                        }

                        scanBus.addTask(advScan, NO_LIMIT);
                        junkScanManager.setFlag(4);
                    }else if(commonDir != null) {
                        commonDir.setCallback(new RubbishScanCallback(this));
                        scanBus.addTask(commonDir, NO_LIMIT);
                        junkScanManager.setFlag(4);
                    }

                    // Queue order is the filter wait task, then sdcache (flag 2), rubbish (flag 4)
                    // and thumbnails (flag 0x20).
                    if(null != thumbnailScan) {
                        scanBus.addTask(thumbnailScan, NO_LIMIT);
                        junkScanManager.setFlag(0x20);
                    }

                    if(null != null) {
                        scanBus.addTask(null, NO_LIMIT);
                        junkScanManager.setFlag(8);
                    }
                }
            }
            // The bus callback must be in place before start so that no task event is missed.
            attachScanCallback(scanBus);
            scanBus.start();
            // When the bus is not running right after start, the finish message is posted at once.
            // Otherwise, if cloudConfigEnabled was set, the stored setting is cleared so later
            // scans read false.
            if(!scanBus.isRunning()) {
                sendScanFinished();
            } else if(cloudConfigEnabled) {
                ServiceConfigManager configManager = ServiceConfigManager.getInstance(appContext);
                configManager.setFirstUseJunkStandard(false);
            }
        }
    }
    private void attachScanCallback(TaskBus taskBus) {
        taskBus.setCallback(new ScanTaskBusCallback(this));
    }

    private void configureSysCacheTask(SysCacheScanTask sysCacheTask) {
        if(null != sysCacheTask) {
            sysCacheTask.setScanType((byte)1);
            if(cloudConfigEnabled) {
                sysCacheTask.endStats();
            }
            sysCacheTask.setPackageManager(packageManager);
            sysCacheTask.setPackages(packageInfoList);
            // Clears bits 0x4 and 0x8 and keeps the rest, so flags of 0xF become 0x3.
            sysCacheTask.setScanFlags(sysCacheTask.getScanFlags() & ~0xc);
            sysCacheTask.setCallback(new AppCacheCleanCallbackHolder(this));
        }
    }

    private void configureSdCacheTask(SdCardCacheScanTask sdCacheTask) {
        if(null != sdCacheTask) {
            sdCacheTask.setStatsType((byte)1);
            if(cloudConfigEnabled){
                sdCacheTask.finishStats();
            }
            sdCacheTask.setPackageManager(packageManager);
            sdCacheTask.setPackageInfos(packageInfoList);
            // In two's complement, -97 is ~0x60: every bit is set except 0x20 and 0x40.
            sdCacheTask.setScanFlags(-97);
            sdCacheTask.setCallback(new SdCacheTaskCallback(this));
        }
    }

    private void configureThumbnailTask(ObsoleteThumbnailScanTask usefulTaskScanTask) {
        if(null != usefulTaskScanTask ){
            // In two's complement, -65 is ~0x40: every bit is set except 0x40.
            usefulTaskScanTask.setScanFlags(-65);
            usefulTaskScanTask.setStatCategory((byte)1);
            if(cloudConfigEnabled) {
                usefulTaskScanTask.enableReport();
            }
            usefulTaskScanTask.setCallback(new ThumbnailTaskCallback(this));
        }

    }

    /**
     * Sets up a path scan: depth 4, hidden files, subdirectories, installed and duplicate checks
     * and damage checks.
     */
    private void configureCacheTask(PathScanTask uselessTaskScanTask, boolean secondary){
        if(uselessTaskScanTask != null){
            uselessTaskScanTask.setScanSource((byte)1);
            if(cloudConfigEnabled) {
                uselessTaskScanTask.setFirstScanMode();
            }
            boolean isApkScanSwitchOn = ServiceConfigManager.getInstance(AppHolder.getInstance().getContext()).isApkJunkScanSwitch();
            uselessTaskScanTask.setApkScanEnabled(isApkScanSwitchOn);
            // secondary true gives 3|4|8|0x20 = 0x2F; false gives 0x2C.
            uselessTaskScanTask.setScanMask((secondary ? 3 : 0) | 4 | 8 | 0x20);
            // This writes null into the shared JunkDataManager listener, which affects every user
            // of that instance.
            JunkDataManager.getInstance().setListener(null);
            uselessTaskScanTask.setMaxDepth(4);
            uselessTaskScanTask.setScanHidden(true);
            uselessTaskScanTask.setScanSubDirs(true);
            uselessTaskScanTask.setCheckInstalled(true);
            uselessTaskScanTask.setCheckDuplicate(true);
            // 259200000 ms is 72 hours, that is 3 days.
            uselessTaskScanTask.setRecentTime(259200000L);
            uselessTaskScanTask.setCheckDamaged(true);
            uselessTaskScanTask.setCallback(new AppScanCallback(this));
        }
    }

   // maps a junk type to its bits in the rubbish scan mask
   private int getCategoryFlag(JunkType junkType){
       // APPLEFTOVER and APPLEFTOVER_ADV keep FLAG_SCAN_LEFTOVER. Types not listed get 0, so OR-ing
       // them changes nothing. TEMPFOLDER's flags include TEMPFOLDER_ADV's FLAG_SCAN_TEMP.
       int category = RubbishFileScanTask.FLAG_SCAN_LEFTOVER;
       switch (junkType) {
           case ADVERTISEMENT:
               category = RubbishFileScanTask.FLAG_SCAN_ADV;
               break;
           case TEMPFOLDER:
               category = RubbishFileScanTask.FLAG_SCAN_TEMP_STD | RubbishFileScanTask.FLAG_SCAN_TEMP;
               break;
           case APPLEFTOVER:
               break;
           case APPLEFTOVER_ADV:
               break;
           case TEMPFOLDER_ADV:
               category = RubbishFileScanTask.FLAG_SCAN_TEMP;
               break;
           case BIGFILE:
               category = RubbishFileScanTask.FLAG_SCAN_BIG_FILE;
               break;
           default:
               category = 0;
               break;
       }
       return category;
    }
    /**
     * Only OR-s bits in, so earlier categories stay set. For example, a task built for
     * ADVERTISEMENT keeps FLAG_SCAN_ADV and gains FLAG_SCAN_BIG_FILE when BIGFILE is added.
     */
    private void addCategoryFlag(RubbishFileScanTask task, JunkType junkType) {
        int flag = getCategoryFlag(junkType);
        int mask = flag | task.getScanFlags();
        task.setScanFlags(mask);
    }
    /**
     * Replaces the task's flags with the base mask 0xffff61e3 plus the category's bits, so it is
     * meant for the first category only; addCategoryFlag handles the rest.
     */
    private void configureAdTask(RubbishFileScanTask advFilter, JunkType junkType) {
       if(advFilter != null) {
           advFilter.setScanFlags(0xffff61e3 | getCategoryFlag(junkType));
           advFilter.setThreadPriority((byte)1);
           if(cloudConfigEnabled){
               advFilter.setFinalizing();
           }
           advFilter.setCallback(new MultiScanCallback(this));
       }
    }
    /**
     * Posts message 28 with both arguments 0, at most once until startScan resets finishSent.
     */
    final void sendScanFinished() {
        if(!finishSent) {
            messageHandler.sendMessage(messageHandler.obtainMessage(28, 0, 0));
            finishSent = true;
        }
    }
    /**
     * Records the folder of a found APK relative to the external storage root, then hands the APK
     * to the coordinator even if the folder step throws.
     */
    void recordScanFile(ApkModel apkModel2) {
        try {
            if (externalStoragePath == null || externalStoragePath.equals("")) {
                // The root and its length are computed once and kept for later calls.
                externalStoragePath = FileUtil.ensureTrailingSeparator(Environment.getExternalStorageDirectory().toString());
                externalStoragePathLength = externalStoragePath.length();
            }
            if (apkModel2.getPath() != null && apkModel2.getPath().length() > externalStoragePathLength && externalStoragePathLength != 0) {
                // If the root is "/sdcard/" (length 8), the path "/sdcard/Download/a.apk" becomes
                // "/Download/a.apk" from index 7. Cutting at its last separator (index 9) gives
                // "/Download".
                String folder = apkModel2.getPath().substring(externalStoragePathLength - 1);
                int lastSepIndex = folder.lastIndexOf(File.separatorChar);
                // A file directly under the root yields an index of 0 and no folder is recorded.
                if(lastSepIndex > 0) {
                    folder = folder.substring(0, lastSepIndex);
                    junkScanManager.getPathList().add(folder);
                }
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        junkScanManager.addApk(apkModel2);
    }

    /**
     * Reports rejection with false outside IDLE instead of throwing.
     */
    public boolean setCleanRequest(ICleanRequest request) {
        if(getState() != ScanState.IDLE) {
            return false;
        }
        cleanRequest = request;
        return true;
    }
    @Override
    public void startClean() {
        // Only SCANNING and CLEANING are rejected; a clean may start from IDLE.
        if(ScanState.SCANNING == state||ScanState.CLEANING == state) {
            throw new AppRuntimeException("start at illegal status: " + state);
        } else {
            OpLog.log("Clean_std", "JunkScan Start Clean");
            if(cleanRequest == null) {
                OpLog.log("Clean_std", "no clean request");
                // A missing request throws NullPointerException after logging.
                throw new NullPointerException();
            }
            Map<JunkType, List<BaseJunkItem  >> mapList = cleanRequest.getCleanItems();
            // An empty or null item map only logs and leaves the state unchanged.
            if(mapList != null && !mapList.isEmpty()) {
                // The process list is loaded first. Then the state moves to CLEANING, the counters
                // reset and the exclude lists are added. The scan is cancelled before the clean
                // bus exists, so message 58 can be posted.
                loadRunningProcesses();
                state = ScanState.CLEANING;
                cleanedPaths.clear();
                cleanFinished = false;
                scannedBytes = cleanedBytes = 0L;
                addNomediaExcludes();
                cancelScan(false);
                scanBus = null;
                cleanBus = new TaskBus();
                // Tasks are queued in the order rubbish paths, APKs, sdcache and fixed system
                // cache. The bus callback is attached before the system cache task is added and
                // before start.
                cleanPathTasks(mapList);
                cleanApkFiles(mapList);
                cleanSdCache(mapList);
                cleanSysFixedCache(mapList);
                attachCleanCallback(cleanBus);
                cleanSysCache(mapList);
                cleanBus.start();
            } else {
                OpLog.log("Clean_std", "clean itemlist is empty");
            }

        }
    }
    /**
     * Both lists get the same two entries: "/.nomedia" and the DCIM directory with a trailing
     * separator. They are appended on every clean without being cleared.
     */
    private void addNomediaExcludes() {
        nomediaExcludeDirs.add(File.separator + ".nomedia");
        nomediaExcludeDirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator);
        apkExcludeDirs.add(File.separator + ".nomedia");
        apkExcludeDirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator);
    }

    /**
     * The include and exclude lists each receive the DCIM path; cleanPathTasks calls this once per
     * clean.
     */
    private void addDcimExcludes() {
        dcimIncludeDirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator);
        dcimExcludeDirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator);
    }

    private void loadRunningProcesses() {
        ActivityManager activityManager = (ActivityManager) AppHolder.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which adds nothing.
        if(runningApps != null && !runningApps.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo info : runningApps) {
                runningProcessNames.add(info.processName);
            }
        }
    }

    private void cleanSysCache(Map<JunkType, List<BaseJunkItem  >> mapList) {
        // Nothing is queued when there is no SYSCACHE entry; an empty list is caught after
        // copying.
        if( mapList == null || mapList.isEmpty() || mapList.get(JunkType.SYSCACHE) == null) {
            return;
        }
        Queue<BaseJunkItem  > pendingList = new LinkedList<BaseJunkItem  >();
        pendingList.addAll(mapList.get(JunkType.SYSCACHE));
        if(!pendingList.isEmpty()) {
            SysCacheCleanTask cacheScanTask = new SysCacheCleanTask(JunkScanType.SYSCACHE_STD.toString());
            configureSysCacheClean(cacheScanTask, pendingList);
            cleanBus.addTask(cacheScanTask);
        }
    }

    private void configureSysCacheClean(SysCacheCleanTask pathCleanTask, Queue<BaseJunkItem> cleanList) {
        assert pathCleanTask != null && cleanList != null && !cleanList.isEmpty();
        // With restricted file access, bit 1 of the mask is cleared and no PackageManager is
        // given; otherwise the PackageManager is set.
        if(fileAccessRestricted) {
            pathCleanTask.setScanMask(pathCleanTask.getScanMask() & ~1);
        } else {
            pathCleanTask.setPackageManager(packageManager);
        }
        if(cleanDataConfig != null) {
            pathCleanTask.setCleanConfig(cleanDataConfig);
        }
        if(junkScanManager != null) {
            // The queue is consumed through CleanDataSource, which wraps this engine and the
            // queue.
            pathCleanTask.setDataSource(new CleanDataSource(this, cleanList));
        }
        pathCleanTask.setCallback(new ProgressCallback(this));
    }

    /**
     * Merges the ADVERTISEMENT, TEMPFOLDER, BIGFILE, APPLEFTOVER and USELESSTHUMBNAIL items, in
     * that order, into one queue for a single PathCleanTask.
     */
    private void cleanPathTasks(Map<JunkType, List<BaseJunkItem  >> mapList) {
        if(mapList != null && !mapList.isEmpty()) {
            Queue<BaseJunkItem  > pendingList = new LinkedList<BaseJunkItem  >();
            List<BaseJunkItem  > tempList = mapList.get(JunkType.ADVERTISEMENT);
            if(tempList != null && !tempList.isEmpty()) {
                pendingList.addAll(tempList);
            }

            tempList = (mapList.get(JunkType.TEMPFOLDER));
            if(tempList != null && !tempList.isEmpty()) {
                pendingList.addAll(tempList);
            }

            tempList = (mapList.get(JunkType.BIGFILE));
            if(tempList != null && !tempList.isEmpty()) {
                pendingList.addAll(tempList);
            }

            tempList = (mapList.get(JunkType.APPLEFTOVER));
            if(tempList != null && !tempList.isEmpty()) {
                pendingList.addAll(tempList);
            }

            tempList = (mapList.get(JunkType.USELESSTHUMBNAIL));
            if(tempList != null && !tempList.isEmpty()) {
                pendingList.addAll(tempList);
            }

            if(!pendingList.isEmpty()) {
                PathCleanTask pathCleanTask2 = new PathCleanTask(JunkScanType.RUBBISH_STD.toString(), pathFlags, true);
                addDcimExcludes();
                // Both arguments hold the same DCIM entry after addDcimExcludes.
                pathCleanTask2.setPathLists(dcimExcludeDirs, dcimIncludeDirs);
                configurePathClean(pathCleanTask2, pendingList);
                cleanBus.addTask(pathCleanTask2);
            }
        }
    }

    private void configurePathClean(PathCleanTask pathCleanTask, Queue<BaseJunkItem> cleanList) {
        assert pathCleanTask != null && cleanList != null && !cleanList.isEmpty();
        LinkedList<JunkEntry> entryList = new LinkedList<JunkEntry>();
        // The items are turned into JunkEntry objects first. JunkCleanSource then serves as both
        // the task's data source and its callback.
        JunkScanCoordinator.enqueueFileEntries(entryList, cleanList);
        JunkCleanSource cleanSource = new JunkCleanSource(this, entryList, pathCleanTask);
        pathCleanTask.setDataSrc(cleanSource);
        pathCleanTask.setCallback(cleanSource);
        if(cleanDataConfig != null) {
            pathCleanTask.setDataListener(cleanDataConfig);
        }
    }

    private void cleanApkFiles(Map<JunkType, List<BaseJunkItem  >> mapList) {
        if( mapList == null || mapList.isEmpty() || mapList.get(JunkType.APKFILE) == null ) {
            return;
        }
        Queue<BaseJunkItem  > pendingList = new LinkedList<BaseJunkItem  >();
        pendingList.addAll(mapList.get(JunkType.APKFILE));
        if(!pendingList.isEmpty()) {
            PathCleanTask pathCleanTask1 = new PathCleanTask(JunkScanType.APK_STD.toString(), pathFlags, true);
            pathCleanTask1.setPathLists(apkExcludeDirs, nomediaExcludeDirs);
            configureApkClean(pathCleanTask1, pendingList);
            cleanBus.addTask(pathCleanTask1);
        }
    }

    /**
     * Unlike the other path cleans, the item queue goes straight to AppCacheCleanSource with no
     * JunkEntry conversion.
     */
    private void configureApkClean(PathCleanTask pathCleanTask, Queue<BaseJunkItem> cleanList) {
        assert pathCleanTask != null && cleanList != null && !cleanList.isEmpty();
        AppCacheCleanSource cleanSource = new AppCacheCleanSource(this, cleanList);
        pathCleanTask.setDataSrc(cleanSource);
        pathCleanTask.setCallback(cleanSource);
        if(cleanDataConfig != null) {
            pathCleanTask.setDataListener(cleanDataConfig);
        }
    }

    private void cleanSdCache(Map<JunkType, List<BaseJunkItem  >> mapList) {
        if ( mapList == null || mapList.isEmpty() || mapList.get(JunkType.SDCACHE) == null ) {
            return;
        }
        Queue<BaseJunkItem  > pendingList = new LinkedList<BaseJunkItem  >();
        pendingList.addAll(mapList.get(JunkType.SDCACHE));
        if(!pendingList.isEmpty()) {
            PathCleanTask pathCleanTask1 = new PathCleanTask(JunkScanType.SDCACHE_STD.toString(), pathFlags, true);
            pathCleanTask1.setPathLists(apkExcludeDirs, nomediaExcludeDirs);
            configureSdCacheClean(pathCleanTask1, pendingList);
            cleanBus.addTask(pathCleanTask1);
        }
    }
    private void cleanSysFixedCache(Map<JunkType, List<BaseJunkItem  >> mapList) {
        if (mapList == null || mapList.isEmpty() || mapList.get(JunkType.SYSFIXEDCACHE) == null) {
            return;
        }
        Queue<BaseJunkItem  > pendingList = new LinkedList<BaseJunkItem  >();
        pendingList.addAll(mapList.get(JunkType.SYSFIXEDCACHE));
        if(!pendingList.isEmpty()) {
            // This task uses the one-argument constructor, so it gets no shared pathFlags and no
            // path lists.
            PathCleanTask pathCleanTask1 = new PathCleanTask(JunkScanType.SYSFIXEDCHE_STD.toString());
            configureSysFixedClean(pathCleanTask1, pendingList);
            cleanBus.addTask(pathCleanTask1);
        }
    }

    private void configureSysFixedClean(PathCleanTask pathCleanTask, Queue<BaseJunkItem> cleanList) {
        assert pathCleanTask != null && cleanList != null && !cleanList.isEmpty();
        LinkedList<JunkEntry> entryList = new LinkedList<JunkEntry>();
        JunkScanCoordinator.enqueueGroupEntries(cleanList, entryList);
        // The flags are read before the low two bits are cleared, so the source keeps the original
        // value. For example, flags of 0x7 give the source 7 while the task keeps 4.
        int tasktype = pathCleanTask.getFlags();
        LeftoverCleanSource cleanSource = new LeftoverCleanSource(this, entryList, tasktype);
        pathCleanTask.setFlags(pathCleanTask.getFlags() & ~3);
        pathCleanTask.setDataSrc(cleanSource);
        pathCleanTask.setCallback(cleanSource);
        if(cleanDataConfig != null) {
            pathCleanTask.setDataListener(cleanDataConfig);
        }
    }

    private void configureSdCacheClean(PathCleanTask pathCleanTask, Queue<BaseJunkItem> cleanList) {
        assert pathCleanTask != null && cleanList != null && !cleanList.isEmpty();
        LinkedList<JunkEntry> entryList = new LinkedList<JunkEntry>();
        JunkScanCoordinator.enqueueGroupEntries(cleanList, entryList);
        // Same flag handling as the fixed cache clean: the source sees the flags before bits 0x1
        // and 0x2 are cleared.
        int tasktype = pathCleanTask.getFlags();
        AdvertisementCleanSource cleanSource = new AdvertisementCleanSource(this, entryList, tasktype);
        pathCleanTask.setFlags(pathCleanTask.getFlags() & ~3);
        pathCleanTask.setDataSrc(cleanSource);
        pathCleanTask.setCallback(cleanSource);
        if(cleanDataConfig != null){
            pathCleanTask.setDataListener(cleanDataConfig);
        }
    }
    private void attachCleanCallback(TaskBus taskBus){
        taskBus.setCallback(new TaskBusCallback(this));
    }

    public void recordCloudQuery(JunkFileItem junkFileItem) {
        // Only items with status 0 are marked. The main path and each extra path are marked
        // checked, and nothing happens without statistics from a fresh APPLEFTOVER scan.
        if(junkFileItem != null && junkFileItem.getStatus() == 0) {
            CleanCloudQueryStatistics queryStatistics = statistics;
            if(queryStatistics != null) {
                queryStatistics.setItemChecked(junkFileItem.getPath(), true);
                List<String> paths = junkFileItem.getPathList();
                if(paths != null && !paths.isEmpty()) {
                    for(String path : paths) {
                        queryStatistics.setItemChecked(path, true);
                    }
                }
            }
        }
    }

    public void flushStatistics() {
        // Acts only in IDLE. The field is cleared before flush, so a second call finds nothing to
        // flush.
        if(getState() == ScanState.IDLE) {
            CleanCloudQueryStatistics queryStatistics = statistics;
            if(queryStatistics != null) {
                statistics = null;
                queryStatistics.flush();
            }
        }
    }

    public boolean isScanCancelled() {
        return scanCancelled;
    }

    public void resetScanManager() {
        if(junkScanManager!=null){
            junkScanManager.reset();
        }
    }

    /**
     * Asks the engine config with key 1 and the default. With no config the result is 600000 ms.
     */
    private long getScanTimeout() {
        if(engineConfig != null) {
            return engineConfig.onQueryRawData(1, CACHE_TIMEOUT_MS);
        }
        return CACHE_TIMEOUT_MS;
    }
}
