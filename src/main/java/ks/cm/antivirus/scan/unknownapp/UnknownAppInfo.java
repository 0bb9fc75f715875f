package ks.cm.antivirus.scan.unknownapp;

import ks.cm.antivirus.neweng.IApkResult;

/**
 * An installed app the cloud does not know yet, with the name shown to the user.
 */
public class UnknownAppInfo {
    public final IApkResult apkResult;
    public final String label;

    public UnknownAppInfo(IApkResult apkResult, String label) {
        this.apkResult = apkResult;
        this.label = label;
    }
}
