/*
 * Scanning entry points that each return an ApkResultImpl for a package, path, name or earlier
 * result, plus a batched cloud scan with a timeout and callback, and release.
 */
package ks.cm.antivirus.neweng;

import android.content.pm.PackageInfo;

import java.util.List;

import ks.cm.antivirus.neweng.cloudscan.CloudScan;
import ks.cm.antivirus.neweng.cloudscan.IScanData;
import ks.cm.antivirus.neweng.cloudscan.IScanResult;

public interface IScanApi {

    ApkResultImpl scanPackage(PackageInfo pi);

    ApkResultImpl scanPath(String path);

    List<IScanResult> scanCloud(List<IScanData> info, long timeout, CloudScan.ICloudCallback callback);

    ApkResultImpl scanByName(String targetName);

    void release();

    public ApkResultImpl rescan(ApkResultImpl result);
}
