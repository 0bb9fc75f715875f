/*
 * Tracks submitted and finished files of a scan. It sends onScanStart on the first submission and
 * onScanFileEnd once the scan has ended and every submission is finished. All counter and callback
 * access is under lock.
 */
package ks.cm.antivirus.neweng;

import android.text.TextUtils;

import ks.cm.antivirus.scan.sdscan.ISDCardSecurityScan$ISecurityScanResultCallBack;

public class ScanProgressTracker {

    private boolean completeNotified = false;
    private boolean scanEnded = false;
    private boolean firstNotify = true;

    /**
     * Set to null by clearCallback; after that, events are still counted but not sent.
     */
    private ISDCardSecurityScan$ISecurityScanResultCallBack callback = null;

    private int submittedCount = 0;
    private int finishedCount = 0;

    private Object lock = new Object();

    public ScanProgressTracker(ISDCardSecurityScan$ISecurityScanResultCallBack callback) {
        this.callback = callback;
    }

    public void onSubmitted(final String filePath) {
        synchronized (lock) {
            submittedCount++;
            notifyFirst();
        }
    }

    public void onScanEnd() {
        scanEnded = true;
        synchronized (lock) {
            checkAllDone();
        }
    }

    public void clearCallback() {
        synchronized (lock) {
            callback = null;
        }
    }

    /**
     * A null result or one without a digest returns without being counted as finished.
     */
    public void reportResult(ApkResultImpl result, final String virusName) {
        if (result==null || TextUtils.isEmpty(result.getDigest())) {
            return;
        }
        // Earlier ext and behavior data are dropped so only the given virus name describes the
        // result.
        result.extJson = "";
        result.behaviorJson = "";
        result.virusData = new DataImpl.VirusDataImpl();
        setVirusName(result.virusData,virusName);
        notifyResult(result);
    }

    public void reportPath(String filePath, final String virusName) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // With filterValid false, files that do not parse still give a disabled result named by
        // the path.
        ApkResultImpl result = ApkResultFactory.createFromPathAndPackage(filePath, false);
        if (result==null) {
            notifyError(filePath);
            return;
        }
        result.extJson = "";
        result.behaviorJson = "";
        result.virusData = new DataImpl.VirusDataImpl();
        setVirusName(result.virusData,virusName);
        notifyResult(result);
    }

    /**
     * An empty or null name gives level 2, any other name level 0.
     */
    private void setVirusName(DataImpl.VirusDataImpl virus, final String virusName) {
        if (virus!=null) {
            virus.virusName = virusName;
            if (TextUtils.isEmpty(virus.virusName)) {
                virus.virusLevel = 2;
            } else {
                virus.virusLevel = 0;
            }
        }
    }

    private void notifyResult(ApkResultImpl result) {
        synchronized (lock) {
            if (callback != null) {
                callback.onResultGet(result);
            }
            finishedCount++;
            checkAllDone();
        }
    }

    /**
     * A failed path is reported through onFileScanBegin and still counts as finished, so
     * completion is not held up.
     */
    private void notifyError(final String filePath) {
        synchronized (lock) {
            if (callback != null) {
                callback.onFileScanBegin(filePath);
            }
            finishedCount++;
            checkAllDone();
        }
    }

    /**
     * Runs under lock from onSubmitted; firstNotify is cleared even when no callback is set, so
     * onScanStart fires at most once.
     */
    private void notifyFirst() {
        if (firstNotify) {
            firstNotify = false;
            if (callback != null) {
                callback.onScanStart();
            }
        }
    }

    /**
     * With 3 submitted, 3 finished and the scan ended, onScanFileEnd fires; completeNotified is
     * set only when a callback exists.
     */
    private void checkAllDone() {
        if(scanEnded && finishedCount>=submittedCount) {
            if(!completeNotified) {
                if(callback != null) {
                    completeNotified = true;
                    callback.onScanFileEnd();
                }
            }
        }
    }

}
