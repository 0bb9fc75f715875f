/*
 * Keeps the per-package scan results and high-risk info maps. Results are loaded from stored
 * ScanRecords of still-installed packages, and high-risk entries are rebuilt from ExploitDatabase
 * plus a preference string. A remote ApkData list, fetched after at least 30 s since the last
 * fetch and merged into a concurrent cache, enriches results. Ad counters are copied on every
 * fill, but the clicked flag and privacy rule only on a full fill. The static lock guards both
 * maps, and several methods also hold the instance monitor. ScanReportReceiver rebuilds the
 * high-risk map on the reload broadcast.
 */
package ks.cm.antivirus.neweng;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.neweng.db.ScanDbManager;
import ks.cm.antivirus.neweng.db.ScanRecord;
import ks.cm.antivirus.neweng.leakscan.ExploitDatabase;
import ks.cm.antivirus.privacy.rule.PrivacyRuleBuilder;
import ks.cm.antivirus.remotedata.ApkData;
import ks.cm.antivirus.remotedata.RemoteDataCaller;
import ks.cm.antivirus.utils.Md5Util;

public class CacheManager implements ICacheManagment {
    /**
     * Created lazily in the synchronized getInstance, so the context from the first call is the
     * one kept.
     */
    private static ICacheManagment instance;
    /**
     * Broadcast action that makes ScanReportReceiver reload the high-risk data.
     */
    public static final String ACTION_DB_RELOAD = "app_leak_db_update_reload";
    /**
     * Minimum gap, in milliseconds, between remote ApkData fetches in refreshRemoteData.
     */
    private static int refreshIntervalMs = 30000;
    final Context context;
    /**
     * Keyed by package name; written under lock.
     */
    final Map<String, ApkResultImpl> apkResults = new HashMap<String, ApkResultImpl>();
    /**
     * Entries restored from preferences are keyed by an MD5 string; putHighRisk stores under
     * whatever key it is given.
     */
    final Map<String, HighRiskInfo> highRiskInfos = new HashMap<String, HighRiskInfo>();
    /**
     * Static, so it is shared by every instance; guards apkResults and highRiskInfos.
     */
    private static Object lock = new Object();
    private final PackageManager packageManager;
    private final RemoteDataCaller remoteDataCaller;
    /**
     * Zero at start, so the first refresh attempt always passes the interval test.
     */
    private long lastRefreshTime = 0L;
    /**
     * Filled only by refreshRemoteData and never cleared, so entries from earlier fetches persist.
     */
    private final ConcurrentHashMap<String, ApkData> apkDataCache = new ConcurrentHashMap<String, ApkData>();
    /**
     * True once a package has had a full fill with clicked flag and rule; reset to false when a
     * fill finds no remote data, so the next read retries.
     */
    private final Map<String, Boolean> flaggedPackages = new HashMap<String, Boolean>();

    public static synchronized ICacheManagment getInstance(final Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    private CacheManager(final Context context) {
        this.context = context;
        this.packageManager = this.context.getPackageManager();
        this.remoteDataCaller = RemoteDataCaller.getInstance();
        this.remoteDataCaller.addNotify(new DefendServiceNotifier(this));
        clearAll();
        // InstalledAppsChecker is constructed only when the load above produced at least one
        // result.
        if (this.apkResults != null && !this.apkResults.isEmpty()) {
            new InstalledAppsChecker(context, this);
        }
        final IntentFilter filter = new IntentFilter(ACTION_DB_RELOAD);
        this.context.registerReceiver(new ScanReportReceiver(this), filter);
    }

    /**
     * Fills the tables: each stored ScanRecord whose package the PackageManager still knows
     * becomes an ApkResultImpl in apkResults, replacing any entry with the same name. A null or
     * empty record list returns at once, which also skips the high-risk restore and the removal of
     * this app's own entry.
     */
    @Override
    public synchronized void clearAll() {
        final ScanDbManager localDb = ScanDbManager.getInstance(context);
        final List<ScanRecord> records = localDb.loadAll();
        if (records == null || records.size() == 0) {
            return;
        }
        // Fetches remote data now, if the interval allows, so updateApkResult below can use it.
        final boolean[] flags = buildFlags();
        final boolean isFirstScan = GlobalPref.getInstance().isInstalledAppsRecorded();
        final Iterator<ScanRecord> iterator = records.iterator();
        while (iterator.hasNext()) {
            final ScanRecord local = iterator.next();
            final ApkResultImpl installResult = new ApkResultImpl();
            installResult.packageName = local.pkgName;
            if (!TextUtils.isEmpty(installResult.packageName)) {
                try {
                    // getPackageInfo throws for packages no longer installed, so such records are
                    // skipped rather than cached.
                    final PackageInfo info = this.packageManager.getPackageInfo(installResult.packageName, 0);
                    installResult.appName = info.applicationInfo.publicSourceDir;
                } catch (Exception ex) {
                    continue;
                }
                installResult.size = local.size;
                installResult.lastModified = local.detailTime;
                installResult.installTime = local.lastScanInstallTime;
                installResult.filePath = local.appName;
                installResult.scanCount = local.scanCount;
                installResult.scanDuration = local.scanDuration;
                installResult.behaviorJson = local.cloudCode;
                installResult.extJson = local.cloudExtStr;
                installResult.extraInfo = local.localCode;
                installResult.signer = local.signMd5;
                installResult.appId = local.appId;
                installResult.dataSize = local.dataSize;
                installResult.flagBits = local.white;
                installResult.extraData = local.localExtStr;
                installResult.sortKey = local.sortKey;
                installResult.firstSeen = local.cloudScanTime;
                final DataImpl.VirusDataImpl vdata = new DataImpl.VirusDataImpl();
                vdata.virusName = local.virusName;
                // Type 4 is stored as whitelisted, category 1 and level 2; any other type is
                // copied as the level, so virusType 3 gives virusLevel 3.
                if (local.virusType == 4) {
                    installResult.whitelisted = true;
                    installResult.category = 1;
                    vdata.virusLevel = 2;
                } else {
                    vdata.virusLevel = local.virusType;
                }
                installResult.virusData = vdata;
                // Passing true forces the full fill but does not mark flaggedPackages, so the
                // first getCached for this package fills again.
                updateApkResult(installResult, flags, true);
                // selected stays false only when behaviorJson is present and the adware result
                // reports isFlag138.
                if (TextUtils.isEmpty(installResult.behaviorJson)) {
                    installResult.selected = true;
                } else if (installResult.getAdwareResult() != null
                        && installResult.getAdwareResult().isFlag138()) {
                } else {
                    installResult.selected = true;
                }
                // Runs only while the preference says installed apps are not yet recorded; the
                // flag is set after the loop, so this list is built once.
                if (!isFirstScan && installResult.isInstalled()) {
                    GlobalPref.getInstance().addInstalledApp(installResult.packageName);
                }
                synchronized (lock) {
                    this.apkResults.put(local.pkgName, installResult);
                }
            }
        }
        if (!isFirstScan) {
            GlobalPref.getInstance().setInstalledAppsRecorded(true);
        }
        // A failed high-risk restore is printed and ignored so the loaded results stay usable.
        try {
            restoreHighRiskInfos();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Drops any high-risk entry keyed by the salted MD5 of this app's own package name.
        removeByPath(MobileDubaApplication.getInstance().getApplicationContext().getPackageName());
    }

    /**
     * Parses the preference as ';'-separated "src-md5" pairs; "a-x1;bad;b-x2" yields (a,x1) and
     * (b,x2), while "bad" is skipped because it does not split into exactly two parts. Each md5
     * found in the exploit database map gets src as its risk id and goes into highRiskInfos;
     * unknown md5 values are dropped.
     */
    final void restoreHighRiskInfos() {
        ExploitDatabase.openDatabase();
        final Map<String, HighRiskInfo> maps = ExploitDatabase
                .loadAllRiskInfo();
        final String highRiskRecords = GlobalPref.getInstance()
                .getHighRiskRecords();
        final String riskRecordInfos[] = highRiskRecords.split(";");
        for (int i = 0; i < riskRecordInfos.length; ++i) {
            final String keyValues[] = riskRecordInfos[i].split("-");
            if (keyValues.length == 2) {
                final String src = keyValues[0];
                final String md5 = keyValues[1];
                if (!maps.containsKey(md5)) {
                    continue;
                }
                maps.get(md5).setRiskId(src);
                synchronized (lock) {
                    this.highRiskInfos.put(md5, maps.get(md5));
                }
            }
        }
    }

    /**
     * Returns the live cached object after refreshing it: the throttled remote fetch runs, and
     * updateApkResult does a full fill if this package has not had one yet. Null or empty names
     * return null.
     */
    @Override
    public synchronized ApkResultImpl getCached(final String packageName) {
        synchronized (lock) {
            ApkResultImpl result = null;
            if (!TextUtils.isEmpty(packageName)) {
                result = this.apkResults.get(packageName);
            }
            if (result != null) {
                updateApkResult(result, buildFlags(), false);
            }
            return result;
        }
    }

    /**
     * Plain lookup with no remote refresh or fill.
     */
    @Override
    public ApkResultImpl getResultByPackage(String packageName) {
        synchronized (lock) {
            return this.apkResults != null && !TextUtils.isEmpty(packageName) ? this.apkResults
                    .get(packageName) : null;
        }
    }

    /**
     * The high-risk entry is removed under the salted MD5 of the name, not the name itself.
     */
    @Override
    public void removeByPackage(final String packageName) {
        synchronized (lock) {
            this.apkResults.remove(packageName);
            this.highRiskInfos.remove(Md5Util.md5Salted(packageName));
        }
    }

    @Override
    public void removeByPath(final String path) {
        synchronized (lock) {
            this.highRiskInfos.remove(Md5Util.md5Salted(path));
        }
    }

    @Override
    public synchronized void putResult(final String packageName, final ApkResultImpl result) {
        synchronized (lock) {
            this.apkResults.put(packageName, result);
        }
    }

    @Override
    public void putHighRisk(final String packageName, final HighRiskInfo riskInfo) {
        synchronized (lock) {
            this.highRiskInfos.put(packageName, riskInfo);
        }
    }

    /**
     * Empties both maps, then reloads them from storage and the exploit database.
     */
    @Override
    public void flush() {
        synchronized (lock) {
            this.apkResults.clear();
            this.highRiskInfos.clear();
        }
        clearAll();
    }

    /**
     * Always reports non-empty.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Refreshes remote data and fills every result as a side effect, then returns true in every
     * case.
     */
    @Override
    public boolean isReady() {
        getAllResults();
        return true;
    }

    /**
     * The list is new, but each element is the live cached object, updated in place before being
     * added.
     */
    @Override
    public synchronized List<IApkResult> getAllResults() {
        final boolean[] flags = buildFlags();
        final List<IApkResult> results = new ArrayList<IApkResult>();
        synchronized (lock) {
            final Iterator<ApkResultImpl> iterator = this.apkResults.values().iterator();
            while (iterator.hasNext()) {
                final ApkResultImpl result = iterator.next();
                updateApkResult(result, flags, false);
                results.add(result);
            }
        }
        return results;
    }

    /**
     * Copies the values under the lock so callers can iterate the list without holding it.
     */
    @Override
    public synchronized List<HighRiskInfo> getHighRiskInfos() {
        final List<HighRiskInfo> infos = new ArrayList<HighRiskInfo>();
        synchronized (lock) {
            for (final HighRiskInfo info : this.highRiskInfos.values()) {
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * Returns false without reading anything; setPersistent below behaves the same way.
     */
    @Override
    public synchronized boolean loadFromDisk(final boolean park) {
        return false;
    }

    @Override
    public synchronized boolean setPersistent(final boolean persistent) {
        return false;
    }

    /**
     * Index 0 records whether this call fetched a non-empty remote list; no other index is ever
     * set.
     */
    private boolean[] buildFlags() {
        final boolean[] flags = new boolean[2];
        flags[0] = refreshRemoteData();
        return flags;
    }

    /**
     * Fetches the remote ApkData list when more than refreshIntervalMs has passed since the last
     * successful fetch and the service is available. With a last fetch at 100000 ms, a call at
     * 125000 is skipped and returns false, while one at 131000 fetches. Every exception is
     * swallowed, and true comes back only for a non-empty list. Entries without a package name are
     * not cached.
     */
    public boolean refreshRemoteData() {
        boolean result = false;
        if (System.currentTimeMillis() - this.lastRefreshTime > refreshIntervalMs) {
            List<ApkData> cached = null;
            try {
                if (this.remoteDataCaller.isServiceAvailable()) {
                    cached = this.remoteDataCaller.getRemoteDataBinder().getApkDataList();
                    // Updated only after getApkDataList returns, so an unavailable service or a
                    // throw lets the next call retry at once.
                    this.lastRefreshTime = System.currentTimeMillis();
                }
            } catch (final RemoteException ex) {
            } catch (final Throwable t) {
            }
            if (cached != null && cached.size() > 0) {
                for (final ApkData data : cached) {
                    if (!TextUtils.isEmpty(data.packageName)) {
                        this.apkDataCache.put(data.packageName, data);
                    }
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * With which false, a package not yet marked in flaggedPackages is upgraded to a full fill and
     * marked. If fillApkData then reports an empty remote cache, the mark is reset so the next
     * read tries the full fill again.
     */
    private void updateApkResult(final ApkResultImpl result, final boolean[] flags,
            boolean which) {
        if (!which) {
            final Boolean dataFilled = this.flaggedPackages.get(result.packageName);
            if (dataFilled == null || !dataFilled) {
                which = true;
                this.flaggedPackages.put(result.packageName, true);
            }
        }
        if (!fillApkData(result, which)) {
            final Boolean dataFilled2 = this.flaggedPackages.get(result.packageName);
            if (dataFilled2 != null && dataFilled2) {
                this.flaggedPackages.put(result.packageName, false);
            }
        }
    }

    /**
     * Creates any missing adware and privacy objects first, so both are non-null afterwards.
     * Returns false only when the remote cache is empty; a non-empty cache returns true even when
     * it has no entry for this package, and then nothing is copied.
     */
    private boolean fillApkData(final ApkResultImpl apkResult,
            final boolean fixPriData) {

        if (apkResult.adwareData == null) {
            apkResult.adwareData = new DataImpl.AdwareDataImpl();
        }

        if (apkResult.privacyData == null) {
            final DataImpl.PriDataImpl priData = new DataImpl.PriDataImpl();
            priData.rule.packageName = apkResult.packageName;
            priData.rule.appName = apkResult.appId;
            apkResult.privacyData = priData;
        }

        boolean filled = false;
        if (this.apkDataCache == null || this.apkDataCache.size() == 0) {
            filled = false;
        } else {
            filled = true;
            final ApkData cached = this.apkDataCache.get(apkResult.packageName);
            if (cached != null) {
                apkResult.adwareData.adTime = cached.adTime;
                apkResult.adwareData.adCount = cached.adCount;
                if (fixPriData) {
                    apkResult.adwareData.adClicked = cached.adClicked;
                }
                if (fixPriData) {
                    // Rebuilds the rule from the remote rule name, replacing any flags set earlier
                    // through BlockController.
                    final PrivacyRuleBuilder builder = new PrivacyRuleBuilder(MobileDubaApplication
                            .getInstance());
                    apkResult.privacyData.rule = builder.buildRule(cached.ruleName,
                            apkResult.packageName);
                    apkResult.privacyData.ruleName = cached.ruleName;
                }
            }
        }
        return filled;
    }
}
