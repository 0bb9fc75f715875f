package ks.cm.antivirus.neweng.leakscan;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.neweng.CacheManager;
import ks.cm.antivirus.neweng.HighRiskInfo;
import ks.cm.antivirus.utils.Md5Util;

/**
 * The hole that the high-risk cache holds for one installed package: an app leak, which an update
 * of the app fixes (rule scan type 1), or an exploit, which only removing the app fixes (any other
 * scan type). A rule restored from the saved high-risk records carries its source id; one that the
 * last leak scan found has none yet, and counts as new.
 */
public class AppHoleResult {
    /** Rule scan type of a hole that an update of the app fixes. */
    public static final int SCAN_TYPE_UPDATE = 1;

    private final HighRiskInfo info;

    AppHoleResult(HighRiskInfo info) {
        this.info = info;
    }

    public HighRiskInfo getRiskInfo() {
        return info;
    }

    public boolean isHighRisk() {
        return info.getRiskLevel() >= HighRiskInfo.LEVEL_HIGH;
    }

    public boolean isNewRisk() {
        return TextUtils.isEmpty(info.getRiskId());
    }

    /**
     * The user set the risk aside: its source id or the package is in the ignored list.
     */
    public boolean isIgnored() {
        String ignored = GlobalPref.getInstance().getIgnoredRiskIds();
        if (TextUtils.isEmpty(ignored)) {
            return false;
        }
        List<String> ids = Arrays.asList(ignored.split(";"));
        return (!TextUtils.isEmpty(info.getRiskId()) && ids.contains(info.getRiskId()))
                || (!TextUtils.isEmpty(info.getPackageName()) && ids.contains(info.getPackageName()));
    }

    /**
     * The cached hole of the package, of the update-fixed kind (leak) or of the other kind
     * (exploit); null when the cache holds none.
     */
    public static AppHoleResult forPackage(String packageName, boolean leak) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        String digest = Md5Util.md5Salted(packageName);
        if (TextUtils.isEmpty(digest)) {
            return null;
        }
        Context context = MobileDubaApplication.getInstance();
        List<HighRiskInfo> infos = CacheManager.getInstance(context).getHighRiskInfos();
        for (HighRiskInfo info : infos) {
            if (info == null || !digest.equals(info.getDigest())) {
                continue;
            }
            if ((info.getScanType() == SCAN_TYPE_UPDATE) == leak) {
                return new AppHoleResult(info);
            }
        }
        return null;
    }
}
