package ks.cm.antivirus.neweng;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ks.cm.antivirus.neweng.cloudscan.CloudScan;
import ks.cm.antivirus.neweng.cloudscan.IScanData;
import ks.cm.antivirus.neweng.cloudscan.IScanResult;
import ks.cm.antivirus.neweng.cloudscan.ScanResult;
import ks.cm.antivirus.neweng.leakscan.PackageSignatureMd5;

/**
 * Local part of the apk scan: builds a result for an installed package or an apk file (names,
 * sizes, times, signature md5), reuses what the cache already knows about an unchanged package,
 * and marks the rest for a cloud check. scanCloud runs that check and writes each answer into the
 * result it belongs to before the caller's callback hears of it.
 */
class ApkScanApiImpl implements IScanApi {
    private static final long CLOUD_RESULT_TTL = 24L * 60 * 60 * 1000;

    private final Context context;
    private final boolean cloudEnabled;
    private final boolean fullScan;
    /** Results made by this scanner, by package name, so cloud answers find their result. */
    private final Map<String, ApkResultImpl> made = new HashMap<String, ApkResultImpl>();
    private volatile CloudScan runningScan;

    ApkScanApiImpl(Context context, boolean cloudEnabled) {
        this(context, cloudEnabled, false);
    }

    ApkScanApiImpl(Context context, boolean cloudEnabled, boolean fullScan) {
        this.context = context;
        this.cloudEnabled = cloudEnabled;
        this.fullScan = fullScan;
    }

    @Override
    public ApkResultImpl scanPackage(PackageInfo pi) {
        if (pi == null || pi.applicationInfo == null || TextUtils.isEmpty(pi.packageName)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        ApplicationInfo app = pi.applicationInfo;
        ApkResultImpl result = new ApkResultImpl();
        result.packageName = pi.packageName;
        result.appName = app.publicSourceDir != null ? app.publicSourceDir : app.sourceDir;
        CharSequence label = null;
        try {
            label = app.loadLabel(pm);
        } catch (Exception e) {
        }
        result.filePath = label != null ? label.toString() : pi.packageName;
        result.digest = pi.versionName;
        result.installTime = pi.firstInstallTime;
        result.lastModified = pi.lastUpdateTime;
        if (!TextUtils.isEmpty(result.appName)) {
            File apk = new File(result.appName);
            result.size = apk.length();
        }
        result.signer = signMd5(pi);
        if (TextUtils.isEmpty(result.signer)) {
            try {
                PackageInfo withSign = pm.getPackageInfo(pi.packageName, PackageManager.GET_SIGNATURES);
                result.signer = signMd5(withSign);
            } catch (Exception e) {
            }
        }
        result.appId = result.signer;
        reuseCached(result);
        remember(result);
        // The engine's cache holds each installed package's latest result (trust, uninstall).
        CacheManager.getInstance(context).putResult(result.packageName, result);
        return result;
    }

    @Override
    public ApkResultImpl scanPath(String path) {
        ApkResultImpl result = ApkResultFactory.createFromPathAndPackage(path, false);
        if (result == null) {
            return null;
        }
        File apk = new File(path);
        result.size = apk.length();
        result.lastModified = apk.lastModified();
        if (result.enabled) {
            try {
                PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path,
                        PackageManager.GET_SIGNATURES);
                result.signer = signMd5(info);
                if (info != null) {
                    result.digest = info.versionName;
                }
            } catch (Exception e) {
            }
            result.appId = result.signer;
        }
        result.reported = cloudEnabled && !TextUtils.isEmpty(result.appId);
        remember(result);
        return result;
    }

    @Override
    public ApkResultImpl scanByName(String targetName) {
        if (TextUtils.isEmpty(targetName)) {
            return null;
        }
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(targetName, PackageManager.GET_SIGNATURES);
            return scanPackage(pi);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public ApkResultImpl rescan(ApkResultImpl result) {
        if (result == null) {
            return null;
        }
        ApkResultImpl fresh = result.isInstalled() ? scanByName(result.packageName) : scanPath(result.appName);
        if (fresh != null) {
            // a rescan always asks the cloud again when it may
            fresh.reported = cloudEnabled && !TextUtils.isEmpty(fresh.appId);
        }
        return fresh;
    }

    @Override
    public List<IScanResult> scanCloud(List<IScanData> info, long timeout, CloudScan.ICloudCallback callback) {
        if (info == null || info.isEmpty()) {
            return new ArrayList<IScanResult>();
        }
        CloudScan scan = new CloudScan(info, new ApplyingCallback(callback), null, fullScan ? 1 : 0, null);
        runningScan = scan;
        scan.start();
        try {
            scan.join(timeout > 0 ? timeout : 0);
        } catch (InterruptedException e) {
            scan.cancel(false);
        }
        if (scan.isAlive()) {
            scan.cancel(true);
        }
        runningScan = null;
        return scan.getResults();
    }

    @Override
    public void release() {
        CloudScan scan = runningScan;
        if (scan != null) {
            scan.cancel(true);
        }
        synchronized (made) {
            made.clear();
        }
    }

    /**
     * An unchanged package (same signature and update time) keeps what the cache knows about it;
     * it goes to the cloud only when that knowledge is older than a day or missing.
     */
    private void reuseCached(ApkResultImpl result) {
        ApkResultImpl cached = null;
        try {
            cached = CacheManager.getInstance(context).getCached(result.packageName);
        } catch (Exception e) {
        }
        if (cached != null) {
            // The user's choices for the package (trust is bit 0) outlive a new scan of it.
            result.flagBits = cached.flagBits;
        }
        boolean unchanged = cached != null && TextUtils.equals(cached.signer, result.signer)
                && cached.lastModified == result.lastModified;
        if (unchanged) {
            result.behaviorJson = cached.behaviorJson;
            result.extJson = cached.extJson;
            result.extVersion = cached.extVersion;
            result.extraInfo = cached.extraInfo;
            result.extraData = cached.extraData;
            result.virusData = cached.virusData;
            result.whitelisted = cached.whitelisted;
            result.category = cached.category;
            result.firstSeen = cached.firstSeen;
        } else {
            result.firstSeen = System.currentTimeMillis();
        }
        boolean fresh = unchanged && cached.virusData != null
                && System.currentTimeMillis() - cached.firstSeen < CLOUD_RESULT_TTL;
        result.reported = cloudEnabled && !TextUtils.isEmpty(result.appId) && (fullScan || !fresh);
        result.loaded = true;
    }

    private void remember(ApkResultImpl result) {
        synchronized (made) {
            made.put(result.packageName, result);
        }
    }

    private ApkResultImpl find(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        synchronized (made) {
            ApkResultImpl result = made.get(packageName);
            if (result != null) {
                return result;
            }
        }
        try {
            return CacheManager.getInstance(context).getCached(packageName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same verdict mapping as the sd-card scan: 1 safe (level 2), 2 dangerous (3), 3 named virus
     * (1), 4 trusted (4).
     */
    static void applyAnswer(ApkResultImpl r, ScanResult answer) {
        if (!TextUtils.isEmpty(answer.getSign())) {
            r.appId = answer.getSign();
        }
        r.behaviorJson = answer.getBehavior();
        r.resetBehaviorCache();
        if (r.virusData == null) {
            r.virusData = new DataImpl.VirusDataImpl();
        }
        r.virusData.virusName = "";
        switch (answer.getVerdict()) {
        case 2:
            r.virusData.virusLevel = 3;
            break;
        case 3:
            r.virusData.virusLevel = 1;
            r.virusData.virusName = answer.getVirusName();
            break;
        case 4:
            r.virusData.virusLevel = 4;
            break;
        default:
            r.virusData.virusLevel = 2;
            break;
        }
        r.firstSeen = System.currentTimeMillis();
        r.trusted = true; // stored by the scan callbacks
    }

    static String signMd5(PackageInfo info) {
        return PackageSignatureMd5.md5Of(info);
    }

    /**
     * Writes each answer into its result, then tells the caller.
     */
    private class ApplyingCallback implements CloudScan.ICloudCallback {
        private final CloudScan.ICloudCallback target;

        ApplyingCallback(CloudScan.ICloudCallback target) {
            this.target = target;
        }

        @Override
        public void onResult(IScanData data, ScanResult result) {
            if (data != null && result != null && result.getStatus() == 0) {
                ApkResultImpl r = find(data.getPackageName());
                if (r != null) {
                    applyAnswer(r, result);
                }
            }
            if (target != null) {
                target.onResult(data, result);
            }
        }
    }
}
