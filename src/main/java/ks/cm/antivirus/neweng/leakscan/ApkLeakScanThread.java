package ks.cm.antivirus.neweng.leakscan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import ks.cm.antivirus.neweng.CacheManager;
import ks.cm.antivirus.neweng.HighRiskInfo;
import ks.cm.antivirus.utils.Md5Util;

/**
 * Checks every installed package against the exploit rules: a package whose name digest, version
 * code and signature match a rule is reported and kept in the cache as a high risk.
 */
public class ApkLeakScanThread extends Thread {
    private final Context context;
    private volatile IApkLeakScanInnerCallback callback;
    private volatile boolean cancelled = false;

    public ApkLeakScanThread(Context context, IApkLeakScanInnerCallback callback) {
        this.context = context;
        this.callback = callback;
        setName("ApkLeakScanThread");
    }

    /**
     * Stops the scan; no event is sent after this returns.
     */
    public void cancel() {
        cancelled = true;
        callback = null;
    }

    @Override
    public void run() {
        IApkLeakScanInnerCallback cb = callback;
        if (cb != null) {
            cb.onScanStarted();
        }
        ExploitDatabase.openDatabase();
        Map<String, HighRiskInfo> rules = ExploitDatabase.loadAllRiskInfo();
        if (!rules.isEmpty()) {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
            for (PackageInfo info : packages) {
                if (cancelled) {
                    return;
                }
                String digest = Md5Util.md5Salted(info.packageName);
                HighRiskInfo rule = TextUtils.isEmpty(digest) ? null : rules.get(digest);
                if (rule == null) {
                    continue;
                }
                if (rule.matchesRule(digest, info.versionCode, PackageSignatureMd5.md5Of(info))) {
                    rule.setPackageName(info.packageName);
                    rule.setVersionName(info.versionName);
                    CacheManager.getInstance(context).putHighRisk(digest, rule);
                    cb = callback;
                    if (cb != null) {
                        cb.onRiskFound(rule);
                    }
                }
            }
        }
        cb = callback;
        if (!cancelled && cb != null) {
            cb.onScanFinished();
        }
    }
}
