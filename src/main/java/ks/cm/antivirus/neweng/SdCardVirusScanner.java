/*
 * Collects SD card files for a cloud scan and receives the cloud replies itself. submitApk and
 * submitPath each add one to pendingCount for every accepted item. Each reply whose data tag is an
 * ApkResultImpl is mapped to a virus level, sent through onResultGet and adds one to
 * completedCount. onScanFileEnd fires once, after finishSubmitting, when completedCount reaches
 * pendingCount. onScanStart fires on the first submission. Both callbacks go through lock.
 */
package ks.cm.antivirus.neweng;

import android.text.TextUtils;

import com.pelnefen.antivirus.AntiVirusFunc;

import ks.cm.antivirus.neweng.cloudscan.CloudScan;
import ks.cm.antivirus.neweng.cloudscan.IScanData;
import ks.cm.antivirus.neweng.cloudscan.ScanResult;
import ks.cm.antivirus.scan.sdscan.ScanFileUtils;
import ks.cm.antivirus.scan.sdscan.ISDCardSecurityScan$ISecurityScanResultCallBack;

public class SdCardVirusScanner implements CloudScan.ICloudCallback {

    private Object lock = new Object();
    private ISDCardSecurityScan$ISecurityScanResultCallBack callback = null;
    private boolean finished = false;
    /**
     * Means start not yet announced; notifyStarted flips it to false on the first submission.
     */
    private boolean started = true;

    private boolean submittingDone = false;
    private boolean cancelled = false;

    private int pendingCount = 0;
    private int completedCount = 0;
    private String rootPath = "";

    private AntiVirusFunc antiVirus = new AntiVirusFunc();

    public SdCardVirusScanner(ISDCardSecurityScan$ISecurityScanResultCallBack callback, String rootPath) {
        this.callback = callback;
        this.rootPath = rootPath;
    }

    /**
     * Resets state and counters so the same instance can run another scan; the callback, root path
     * and AntiVirusFunc are kept.
     */
    public void reset() {
        finished = false;
        started = true;

        submittingDone = false;
        cancelled = false;

        pendingCount = 0;
        completedCount = 0;
    }

    /**
     * Requires a digest. The item is counted only if it is enabled or already has an appId;
     * otherwise onFileScanBegin gets the digest and false comes back. Each counted item needs one
     * matching onResult before the scan can end.
     */
    public boolean submitApk(final ApkResultImpl result) {
        if (result==null || TextUtils.isEmpty(result.getDigest())) {
            return false;
        }
        notifyStarted();
        boolean ok = false;
        if (result.enabled || !TextUtils.isEmpty(result.appId)) {
            synchronized (lock) {
                pendingCount++;
                ok = true;
            }
        } else {
            notifyPathFailed(result.getDigest());
        }
        return ok;
    }

    public ApkResultImpl submitPath(final String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        notifyStarted();

        String path = queryVirusName(filePath);

        // filterValid is true only when no signature was found, so an unparsable APK with a
        // signature is kept and one without is rejected.
        ApkResultImpl result = ApkResultFactory.createFromPathAndPackage(filePath, TextUtils.isEmpty(path));
        if (result!=null) {
            // appId holds the signature from queryVirusName, or null.
            result.appId = path;
            synchronized (lock) {
                pendingCount++;
            }
        } else {
            notifyPathFailed(filePath);
        }

        return result;
    }

    /**
     * The zero step rechecks completion, so a scan with no submissions, or whose replies all came
     * already, ends right here.
     */
    public void finishSubmitting() {
        submittingDone = true;
        updateCompleted(0);
    }

    public void markCloudDone() {
        cancelled = true;
    }

    @Override
    public void onResult(IScanData data, ScanResult result) {
        // Stays 0 when the data or result is null or the tag is not an ApkResultImpl; such replies
        // are not counted toward completion.
        int status = 0;
        if (data!=null && result!=null) {
            Object object = data.getTag();
            if (object!=null && (object instanceof ApkResultImpl)) {
                ApkResultImpl r = (ApkResultImpl)object;
                if(r != null) {
                    // The cloud signature replaces any appId set at submission.
                    r.appId = result.getSign();
                    r.extJson = "";
                    r.behaviorJson = result.getBehavior();

                    r.virusData = new DataImpl.VirusDataImpl();
                    r.virusData.virusName = "";

                    // maps the cloud verdict to the local virus level
                    if (result.getStatus() == 0) {
                        // Verdict 1 gives level 2, 2 gives 3, 3 gives 1 with the cloud virus name,
                        // 4 gives 4, and any other verdict gives 2. A non-zero status leaves the
                        // level as VirusDataImpl sets it.
                        switch (result.getVerdict()) {
                        case 1:
                            r.virusData.virusLevel = 2;
                            break;
                        case 2:
                            r.virusData.virusLevel = 3;
                            break;
                        case 3:
                            r.virusData.virusLevel = 1;
                            r.virusData.virusName = result.getVirusName();
                            break;
                        case 4:
                            r.virusData.virusLevel = 4;
                            break;
                        default:
                            r.virusData.virusLevel = 2;
                            break;
                        }
                    }

                    status = 1;

                    synchronized (lock) {
                        if (callback != null) {
                            callback.onResultGet(r);
                        }
                    }
                }
            }
        }
        updateCompleted(status);
    }

    /**
     * Only files ScanFileUtils accepts as APKs are queried; others return null.
     */
    private String queryVirusName(String filePath) {
        String name = null;
        if ( antiVirus != null ) {
            if ( ScanFileUtils.isApkFile(filePath) ) {
                name = AntiVirusFunc.getApkSign(filePath);
            }
        }
        return name;
    }

    private void notifyPathFailed(final String filePath) {
        synchronized (lock) {
            if (callback != null) {
                callback.onFileScanBegin(filePath);
            }
        }
    }

    private void notifyStarted() {
        synchronized (lock) {
            if(started) {
                started = false;
                if(callback != null) {
                    callback.onScanStart();
                }
            }
        }
    }

    /**
     * With pendingCount 2 and completedCount 2 after finishSubmitting, onScanFileEnd fires;
     * finished is set only when a callback exists.
     */
    private void updateCompleted(int setpCompleted) {
        synchronized (lock) {
            completedCount += setpCompleted;
            if(submittingDone) {
                if(completedCount>=pendingCount) {
                    if(!finished) {
                        if(callback != null) {
                            finished = true;
                            callback.onScanFileEnd();
                        }
                    }
                }
            }
        }
    }

}
