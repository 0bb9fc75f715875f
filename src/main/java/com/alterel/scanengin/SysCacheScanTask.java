package com.alterel.scanengin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alterel.common.AppInfoUtil;
import com.alterel.common.KcmUtilLoader;
import com.alterel.common.StorageVolumes;
import com.alterel.func.cache.LabelNameUtil;
import com.alterel.settings.WhiteListsWrapper;
import com.alterel.util.HashUtil;
import com.alterel.util.OpLog;
import com.alterel.util.PathOperFunc;
import com.alterel.util.SqlCursor;
import com.alterel.util.SqlDatabase;
import com.alterel.junk.engine.JunkType;
import com.alterel.progress.ScanProgressTracker;
import com.alterel.report.scan.ScanEngine;
import com.drarivik.junk.model.JunkItem;
import com.drarivik.junk.db.SqlDatabaseManager;
import com.drarivik.junk.db.SqlDatabaseManagerLegacy;
import com.keniu.security.AppHolder;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 系统缓存扫描
 */
public class SysCacheScanTask extends BaseScanTask {

    /**
     * Message ids sent through callbackMessage. MSG_FINISHED carries arg1 0 for a normal end, 1
     * when the controller status is 2, and 2 when the whitelist ends the scan early.
     */
    public static final int MSG_FINISHED = 1;
    public static final int MSG_ITEM_START = 2;
    public static final int MSG_ITEM_FOUND = 3;
    public static final int MSG_TOTAL = 4;
    public static final int MSG_ITEM_DONE = 5;
    public static final int MSG_PREPARE = 6;
    public static final int MSG_STATS = 7;

    /**
     * 系统缓存在白名单中时不扫描，直接结束
     */
    public static final int FLAG_SKIP_WHITELIST_CHECK = 0x1;

    /**
     * 不使用Semaphore控制并发
     */
    public static final int FLAG_NO_SEMAPHORE = 0x2;

    /**
     * 不检查文件是否被锁
     */
    public static final int FLAG_SKIP_LOCK_CHECK = 0x4;

    /**
     * 使用LabelName如果存在
     */
    public static final int FLAG_USE_LABEL_NAME = 0x8;

    /**
     * 不回调MSG_STATS
     */
    public static final int FLAG_SKIP_STATS_CALLBACK = 0x10;

    private SqlDatabase dbHandle = null;
    /**
     * Rows of the syscache table keyed by package name. Observers read this map from their own
     * threads after doScan has filled it.
     */
    HashMap<String, PkgCacheRecord> cacheRecords = null;
    private IScanTaskController controller = null;
    List<String> externalDirs = null;
    private boolean finished = false;
    private Object lock = new Object();
    private List<PackageInfo> packages = null;
    private PackageManager packageManager = null;
    /**
     * -1 has every bit set, so until setScanFlags is called every FLAG_ bit tests as set.
     */
    int scanFlags = -1;
    /**
     * Set when system_cache is whitelisted but FLAG_SKIP_WHITELIST_CHECK is off. Items are still
     * reported, but marked ignored.
     */
    boolean ignoreResult = false;
    private long startTime = 0;
    ScanProgressTracker progressTracker = new ScanProgressTracker(0);
    ScanEngine statsCollector = new ScanEngine();
    Context context = null;

    // 从cachew表读取的包名（哈希），这些包的卡上缓存不统计
    private ks.cm.antivirus.configmanager.ConfigCache<String, String> skipPackages = null;

    public void setScanFlags(int flags) {
        scanFlags = flags;
    }

    public int getScanFlags() {
        return scanFlags;
    }

    public void setScanType(byte type) {
        statsCollector.setScanType(type);
    }

    public void endStats() {
        statsCollector.setEnd(true);
    }

    @Override
    public boolean scan(IScanTaskController controller) {
        AppInfoUtil.recordEvent("sys_cache_scan");
        statsCollector.start(1, controller);
        startTime = SystemClock.uptimeMillis();
        return doScan(controller);
    }

    public void setPackages(List<PackageInfo> packageInfos) {
        packages = packageInfos;
    }

    public void setPackageManager(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    /**
     * Internal cache only; on-card cache is added separately by the observer.
     */
    public static long getCacheSize(PackageStats stats) {
        return stats.cacheSize;
    }

    private void logScanTime(IScanTaskController controller) {
        statsCollector.stopTimer();
        statsCollector.report();
        long time2 = SystemClock.uptimeMillis();
        OpLog.d("TIME", getTaskName() + ": " + Long.toString(time2 - startTime));
    }

    public boolean isNotSystemApp(ApplicationInfo appInfo) {
        return ! AppInfoUtil.isSystemApp(appInfo.flags);
    }

    /**
     * Returns false only when no PackageManager was set; then only MSG_PREPARE is sent. An empty
     * or null package list sends a zero MSG_TOTAL and MSG_FINISHED and returns true.
     */
    private boolean doScan(IScanTaskController controller) {
        IScanTaskCallback cb = callback;
        if (cb != null) {
            cb.onMessage(MSG_PREPARE, 0, 0, null);
        }
        boolean resultOk = true;
        if (null == packageManager) {
            resultOk = false;
        }
        else if (null == packages || packages.isEmpty()) {
            if (cb != null) {
                cb.onMessage(MSG_TOTAL, 0, 0, null);
                cb.onMessage(MSG_FINISHED, 0, 0, null);
                logScanTime(controller);
            }
            return true;
        }
        else {
            // On KitKat and later the helper's paths come first, then the primary external storage
            // path is appended. Before KitKat the list holds only the primary path, or stays null
            // when that path is empty.
            String extStorage = Environment.getExternalStorageDirectory().toString();
            externalDirs = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                StorageVolumes util = new StorageVolumes();
                externalDirs = util.getExternalStoragePaths();
            }
            if (!TextUtils.isEmpty(extStorage)) {
                if (null == externalDirs) {
                    externalDirs = new ArrayList<String>();
                }
                externalDirs.add(extStorage);
            }
            this.controller = controller;
            context = AppHolder.getInstance().getApplicationContext();
            // Must run before any query is started, because buildCardCacheInfo returns null while
            // skipPackages is null.
            loadSkipList();

            // With FLAG_SKIP_WHITELIST_CHECK the scan ends with MSG_FINISHED arg1 2 and no sizes
            // are queried.
            if(WhiteListsWrapper.isCacheWhiteListItem("system_cache")){
                if ((scanFlags & FLAG_SKIP_WHITELIST_CHECK) != 0) {
                    if (cb != null) {
                        cb.onMessage(MSG_TOTAL, 0, 0, null);
                        cb.onMessage(MSG_FINISHED, 2, 0, null);
                        logScanTime(controller);
                    }
                    return true;
                }
                else {
                    ignoreResult = true;
                }
            }

            // Looked up by reflection on the runtime class; if it is absent, the scan reports a
            // zero total and finishes.
            Method getPackageSizeInfo = null;
            try {
                getPackageSizeInfo = packageManager.getClass().getMethod(
                        "getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                getPackageSizeInfo = null;
            }

            if (getPackageSizeInfo != null) {
                // dbManager is set to null whenever no database was opened, so the close step
                // after the loading block is skipped.
                SqlDatabaseManagerLegacy dbManager =
                        SqlDatabaseManagerLegacy.getInstance();
                if (KcmUtilLoader.loadLibrary(false)) {
                    dbHandle = dbManager.openDatabase();
                    if (dbHandle == null) {
                        dbManager = null;
                    }
                } else {
                    dbHandle = null;
                    dbManager = null;
                }
                // One pending count per package. Each observer callback decrements it, and the
                // finally block below decrements it once for every package whose query never
                // started. Whoever brings it to zero calls notifyFinished.
                AtomicInteger pendingCount = new AtomicInteger(packages.size());
                try {
                    // do/while(false) lets each break skip the rest of the record loading.
                    do {
                        // Cleared before the database check, so records from an earlier run never
                        // survive a run without a database.
                        if (null != cacheRecords) {
                            cacheRecords.clear();
                        }
                        if (dbHandle == null) {
                            break;
                        }
                        SqlCursor cursor = dbHandle.createStatement(
                                "SELECT desc, alertinfo, srsid, type, pkgname FROM syscache");
                        // An empty table leaves cacheRecords null or empty, so no item gets record
                        // data.
                        if (cursor == null || 1 != cursor.executeQuery()) {
                            break;
                        }
                        if (null == cacheRecords) {
                            cacheRecords = new HashMap<String, PkgCacheRecord>();
                        }
                        PkgCacheRecord rcd = new PkgCacheRecord(this);
                        rcd.desc = cursor.getString(0);
                        rcd.alertInfo = cursor.getString(1);
                        rcd.srsId = cursor.getInt(2);
                        rcd.type = cursor.getInt(3);
                        String pkgName = cursor.getString(4);
                        // Rows with an empty pkgname are dropped; with a duplicate pkgname the
                        // later row replaces the earlier one.
                        if (!TextUtils.isEmpty(pkgName)) {
                            cacheRecords.put(pkgName, rcd);
                        }
                        while (1 == cursor.moveNext()) {
                            rcd = new PkgCacheRecord(this);
                            rcd.desc = cursor.getString(0);
                            rcd.alertInfo = cursor.getString(1);
                            rcd.srsId = cursor.getInt(2);
                            rcd.type = cursor.getInt(3);
                            pkgName = cursor.getString(4);
                            if (!TextUtils.isEmpty(pkgName)) {
                                cacheRecords.put(pkgName, rcd);
                            }
                        }
                        // Close failures, including Errors, are swallowed so the records already
                        // loaded are still used.
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Error e) {
                            e.printStackTrace();
                        }
                    } while (false);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                if (null != dbManager) {
                    try {
                        dbManager.closeDatabase(dbHandle);
                        dbHandle = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // number of packages whose size query was actually started
                int scheduledCount = 0;
                try {
                    if (cb != null) {
                        // Each started package produces two MSG_ITEM_DONE: one here after the
                        // query call and one in the observer. For example, 10 packages give a
                        // total of 20.
                        cb.onMessage(MSG_TOTAL, packages.size() * 2, 0, null);
                    }
                    Semaphore semaphore = null;
                    // Permits are taken here and released in the observer, so at most
                    // getConcurrency() size queries are outstanding at once.
                    if ((scanFlags & FLAG_NO_SEMAPHORE) == 0) {
                        semaphore = new Semaphore(getConcurrency());
                    }
                    LabelNameUtil labelUtil = LabelNameUtil.getInstance();
                    for (PackageInfo packageInfo : packages) {
                        if (controller != null && controller.isStop()) {
                            break;
                        }
                        if (null != semaphore) {
                            try {
                                semaphore.acquire();
                            } catch (InterruptedException e) {
                                // go on without waiting for a permit
                            }
                            // Checked again because acquire() may have blocked for a long time.
                            if (controller != null && controller.isStop()) {
                                break;
                            }
                        }
                        ApplicationInfo appInfo = packageInfo.applicationInfo;
                        String showName = appInfo.packageName;
                        if ((scanFlags & FLAG_USE_LABEL_NAME) != 0) {
                            if (controller != null && controller.isStop()) {
                                break;
                            }
                            // Falls back to the label from the PackageManager when LabelNameUtil
                            // has no name.
                            showName = labelUtil.getLabelNameOut(appInfo.packageName, packageInfo);
                            if (showName == null) {
                                showName = appInfo.loadLabel(packageManager).toString();
                            }
                            if (controller != null && controller.isStop()) {
                                break;
                            }
                        }
                        if (cb != null) {
                            cb.onMessage(MSG_ITEM_START, 0, 0, appInfo.packageName);
                        }
                        JunkItem item = new JunkItem(JunkType.SYSCACHE);
                        item.setPackageInfo(packageInfo);
                        if ((scanFlags & FLAG_USE_LABEL_NAME) != 0) {
                            item.setLabelName(showName);
                        }
                        SysCacheStatsObserver observer = new SysCacheStatsObserver(this, item,
                                semaphore, pendingCount, controller);
                        try {
                            // scheduledCount counts only calls that returned normally. Example:
                            // with 10 packages, a stop after 7 tries and 1 failure gives
                            // scheduledCount 6; the finally block then removes 4, leaving 6 for
                            // the 6 observers.
                            getPackageSizeInfo.invoke(packageManager, item.getPackageName(), observer);
                            ++scheduledCount;
                        } catch (IllegalArgumentException e) {
                            // not scheduled, counted down in finally
                        } catch (IllegalAccessException e) {
                            // not scheduled, counted down in finally
                        } catch (InvocationTargetException e) {
                            // not scheduled, counted down in finally
                        }
                        if (cb != null) {
                            cb.onMessage(MSG_ITEM_DONE, 0, 0, null);
                        }
                    }
                } finally {
                    for (int i = scheduledCount; i < packages.size(); ++i) {
                        pendingCount.decrementAndGet();
                    }
                    // Covers the cases where nothing was started, or every observer already ran
                    // before this point.
                    if (cb != null && pendingCount.get() <= 0) {
                        notifyFinished(cb, controller);
                    }
                }
            }
            else {
                if (cb != null) {
                    cb.onMessage(MSG_TOTAL, 0, 0, null);
                    cb.onMessage(MSG_FINISHED, 0, 0, null);
                    logScanTime(controller);
                }
            }
        }
        return resultOk;
    }


    /**
     * Fills skipPackages with the hashed package names from the cachew table; the earlier contents
     * are cleared first. If the library does not load, the previous contents are kept. If the
     * table has no rows on the first load, skipPackages stays null and no on-card cache is
     * reported.
     */
    private void loadSkipList()
    {
        if (KcmUtilLoader.loadLibrary(false)) {
            if (null != skipPackages) {
                skipPackages.clear();
            }
            SqlDatabase dbHandle = null;
            SqlDatabaseManager dbManager =
                    SqlDatabaseManager.getInstance();
            if (dbManager != null) {
                SqlCursor cursor = null;
                try {
                    dbHandle = dbManager.openDatabase();
                    if (dbHandle == null) {
                        dbManager = null;
                        return;
                    }
                    cursor = dbHandle.createStatement("SELECT pkgname FROM cachew");
                    if (cursor == null || 1 != cursor.executeQuery()) {
                        return;
                    }
                    if (null == skipPackages) {
                        skipPackages = new ks.cm.antivirus.configmanager.ConfigCache<String, String>();
                    }
                    if (!TextUtils.isEmpty(cursor.getString(0))) {
                        // "1" only marks presence; lookups use containsKey.
                        skipPackages.put(cursor.getString(0), "1");
                    }
                    while (1 == cursor.moveNext()) {
                        if (!TextUtils.isEmpty(cursor.getString(0))) {
                            skipPackages.put(cursor.getString(0), "1");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                    if (null != dbHandle) {
                        dbManager.closeDatabase(dbHandle);
                    }
                }
            }
        }
    }

    /**
     * Returns the on-card cache size of one package, or 0 in these cases: no package, no external
     * cache, library not loaded, database not opened, or the package hash listed in cachew.
     * Negative sizes become 0.
     */
    public static long getExternalCacheSize(PackageInfo installPkgInfo, PackageStats stats) {
        long bytes = 0;
        do {
            if (null == installPkgInfo) {
                break;
            }

            File cacheDir = null;

            // From Honeycomb on, PackageStats carries externalCacheSize. Earlier versions walk
            // <primary storage>/Android/data/<pkg>/cache.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (stats.externalCacheSize <= 0) {
                    break;
                }
            }
            else {
                String extStorage = Environment.getExternalStorageDirectory().toString();
                StringBuilder tmp = new StringBuilder();
                tmp.append(extStorage);
                tmp.append("/Android/data/");
                tmp.append(installPkgInfo.packageName);
                tmp.append("/cache");
                cacheDir = new File(tmp.toString());
                if (!cacheDir.exists()) {
                    break;
                }
            }
            boolean removed = false;
            if (KcmUtilLoader.loadLibrary(false)) {
                SqlDatabaseManager dbManager = SqlDatabaseManager.getInstance();
                SqlCursor cursor = null;
                SqlDatabase dbHandle = null;
                if (dbManager != null) {
                    try {
                        dbHandle = dbManager.openDatabase();
                        if (dbHandle == null) {
                            break;
                        }
                        cursor = dbHandle.createStatement("SELECT pkgname FROM cachew WHERE pkgname=?");
                        if (cursor == null) {
                            dbManager.closeDatabase(dbHandle);
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // cachew stores hashed names, so the package name is hashed before binding;
                    // buildCardCacheInfo matches with the same hash.
                    cursor.bindString(1, HashUtil.md5WithSalt(installPkgInfo.applicationInfo.packageName));
                    if (1 == cursor.executeQuery()) {
                        removed = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                    if (null != dbHandle) {
                        dbManager.closeDatabase(dbHandle);
                    }
                }
            } else {
                break;
            }

            if (removed) {
                break;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                bytes = stats.externalCacheSize;
            }
            else {
                long[] sizes = new long[]{0, 0, 0};
                assert null != cacheDir;
                PathOperFunc.computeSize(cacheDir.getPath(), sizes, null);
                // Only sizes[0] is used as the byte count.
                bytes = sizes[0];
            }
            if (bytes <= 0) {
                bytes = 0;
            }

        } while (false);
        return bytes;
    }

    /**
     * Collects Android/data/<pkg>/cache under every external root that has it. Returns null when
     * no such directory exists, when the package hash is in skipPackages, or when the size is not
     * positive. From Honeycomb on, the stats value is used once, however many directories there
     * are. For example, two existing directories give two paths but a single externalCacheSize.
     */
    final SysCacheOnCardInfo buildCardCacheInfo(PackageInfo installPkgInfo,
            PackageStats stats) {
        SysCacheOnCardInfo info = null;
        do {
            if (null == installPkgInfo || null == skipPackages || null == context ||
                    null == stats) {
                break;
            }
            if (null == externalDirs || externalDirs.isEmpty()) {
                break;
            }
            List<File> cacheDirs = new ArrayList<File>();
            StringBuilder tmp = new StringBuilder();
            for (String path : externalDirs) {
                // One builder is reused, so it is emptied at the start of each path.
                tmp.delete(0, tmp.length());
                tmp.append(path);
                tmp.append("/Android/data/");
                tmp.append(installPkgInfo.packageName);
                tmp.append("/cache");
                File cacheDir = new File(tmp.toString());
                if (!cacheDir.exists()) {
                    continue;
                }
                cacheDirs.add(cacheDir);
            }
            if (cacheDirs.isEmpty()) {
                break;
            }
            String pkgHash = HashUtil.md5WithSalt(installPkgInfo.applicationInfo.packageName);
            if (skipPackages.containsKey(pkgHash)) {
                break;
            }
            long extSize = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                extSize = stats.externalCacheSize;
            }
            else {
                long[] sizes = new long[]{0, 0, 0};
                for (File cacheDir : cacheDirs) {
                    // Zeroed before each call so that only this directory's sizes[0] is added to
                    // extSize.
                    sizes[0] = 0;
                    sizes[1] = 0;
                    sizes[2] = 0;
                    PathOperFunc.computeSize(cacheDir.getPath(), sizes, null);
                    extSize += sizes[0];
                }
            }
            if (extSize <= 0) {
                break;
            }
            info = new SysCacheOnCardInfo();
            info.externalSize = extSize;
            info.pkgName = installPkgInfo.applicationInfo.packageName;
            info.paths = new ArrayList<String>(cacheDirs.size());
            for (File file : cacheDirs) {
                info.paths.add(file.getPath());
            }
        } while (false);
        return info;
    }

    /**
     * Can be reached from the scan thread and from observer threads. The lock and the finished
     * flag make MSG_FINISHED go out at most once. Clearing the callback means later observers see
     * null and send nothing.
     */
    void notifyFinished(IScanTaskCallback cb, IScanTaskController controller) {
        assert null != cb;
        synchronized(lock) {
            if (!finished) {
                boolean canceled = false;
                if (controller != null) {
                    if (2 == controller.getStatus()) {
                        canceled = true;
                    }
                }
                cb.onMessage(MSG_FINISHED, canceled ? 1 : 0, 0, null);
                logScanTime(controller);
                progressTracker.finish(!canceled);
                clearCallback();
                finished = true;
            }
        }
    }

    private void clearCallback() {
        callback = null;
    }

    /**
     * 1.5 times the CPU count above two CPUs, otherwise twice it. For example, 4 CPUs give 6
     * permits, 2 give 4, and 1 gives 2.
     */
    private int getConcurrency() {
        int ncpu = AppInfoUtil.getCpuCount();
        int concurrency;
        if (ncpu > 2) {
            concurrency = ncpu + ncpu / 2;
        }
        else {
            concurrency = ncpu * 2;
        }
        return concurrency;
    }

    @Override
    public String getTaskName() {
        return "SysCacheScanTask";
    }

}
