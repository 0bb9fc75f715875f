package ks.cm.antivirus.ad.scan;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import ks.cm.antivirus.ad.BehaviorCode.BehaviorCodeInterface;
import ks.cm.antivirus.ad.section.engine.model.AdwareInterface;
import ks.cm.antivirus.neweng.IApkResult;

/**
 * Reads the adware facts of one scan result: the behaviour count of its adware section and the
 * descriptions of its extended ad info. Use between open and close.
 */
public class AdwareScanHelper {
    private final Context context;
    private boolean opened = false;

    public AdwareScanHelper(Context context) {
        this.context = context;
    }

    public void open() {
        opened = true;
    }

    public void close() {
        opened = false;
    }

    /**
     * Null when the helper is not open, or the result carries neither an adware section nor
     * extended ad info.
     */
    public AdwareResult query(IApkResult apkResult) {
        if (!opened || apkResult == null) {
            return null;
        }
        BehaviorCodeInterface.IAdwareResult adware = apkResult.getAdwareResult();
        AdwareInterface.IAdwareResultExt ext = apkResult.getAdwareResultExt();
        boolean extAvailable = ext != null && ext.isAvailable();
        if (adware == null && !extAvailable) {
            return null;
        }
        AdwareResult result = new AdwareResult();
        result.packageName = apkResult.getPackageName();
        result.adCount = adware != null ? adware.getCounter() : 0;
        if (extAvailable) {
            List<String> descriptions = ext.getDescriptions();
            if (descriptions != null && !descriptions.isEmpty()) {
                result.description = TextUtils.join(";", descriptions);
            }
            if (result.adCount == 0 && ext.getNames() != null) {
                result.adCount = ext.getNames().size();
            }
        }
        return result;
    }
}
