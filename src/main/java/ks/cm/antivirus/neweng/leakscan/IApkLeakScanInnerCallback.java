package ks.cm.antivirus.neweng.leakscan;

import ks.cm.antivirus.neweng.HighRiskInfo;

/**
 * In-process listener of a leak scan over the installed packages.
 */
public interface IApkLeakScanInnerCallback {
    public void onScanStarted();

    public void onRiskFound(HighRiskInfo info);

    public void onScanFinished();
}
