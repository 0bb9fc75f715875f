/*
 * Re-checks every cached result on a background thread and announces each package to the listener.
 * Results without an appId, or all results when upload is disabled, are reported straight away;
 * the rest are queued and sent to the cloud scan in batches of up to 20. ScanResultCallback
 * removes the oldest queued result for each cloud reply and reports it. The lock guards the
 * listener, which cancel clears after calling onFinish, so later reports become no-ops.
 */
package ks.cm.antivirus.neweng;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.neweng.cloudscan.IScanData;
import ks.cm.antivirus.neweng.cloudscan.ScanData;

class CacheUpdateThread extends Thread {
    private static final int CLOUD_TIMEOUT_MS = 10000;
    /**
     * Queue size at which addPending sends a batch; whatever remains after the loop goes out in
     * the final flushPending.
     */
    private static final int BATCH_SIZE = 20;
    final byte[] lock = new byte[0];
    ScanApkImpl.IApkScanImplInnerCallback listener;
    List<ApkResultImpl> pendingResults;
    private final IScanApi scanApi;
    private final Context context;
    private int state = 0; // 0=new, 1=running, 3=finished
    private boolean uploadEnabled = true;

    CacheUpdateThread(final Context context, final ScanApkImpl.IApkScanImplInnerCallback listener,
            boolean allowUpload) {
        this.scanApi = new ApkScanApiImpl(context, allowUpload);
        this.context = context;
        this.listener = listener;
        this.uploadEnabled = allowUpload;
        setName("UpdateCacheScanThread");
    }

    public void cancel() {
        this.state = 3;
        synchronized (this.lock) {
            if (this.listener != null) {
                this.listener.onFinish();
            }
            this.listener = null;
        }
    }

    @Override
    public void run() {
        this.state = 1;

        final ICacheManagment cacheManager = CacheManager.getInstance(this.context);
        final List<IApkResult> cached = cacheManager.getAllResults();
        // An empty cache ends the thread without any listener call, not even onStart.
        if (cached == null || cached.isEmpty()) {
            return;
        }

        synchronized (this.lock) {
            if (this.listener != null) {
                this.listener.onProgress(cached.size());
            }
        }

        for (final IApkResult result : cached) {
            final ApkResultImpl apkResult = (ApkResultImpl) result;
            // Checked for each item so cancel stops the walk; a cancelled run also skips the final
            // flush.
            if (this.state == 3) { // we are asked to quit
                break;
            }
            synchronized (this.lock) {
                if (this.listener != null) {
                    this.listener.onPackage(apkResult.packageName);
                }
            }
            if ((TextUtils.isEmpty(apkResult.appId) || !this.uploadEnabled)) {
                synchronized (this.lock) {
                    if (this.listener != null) {
                        this.listener.onResult(apkResult);
                    }
                }
                continue;
            }
            addPending(apkResult);
        }

        // state is still 1 only if cancel was not called during the loop.
        if (this.state == 1) {
            flushPending();
            this.state = 3;
        }

        synchronized (this.lock) {
            if (this.listener != null) {
                this.listener.onStart();
            }
        }
    }

    private void addPending(ApkResultImpl result) {
        if (this.pendingResults == null) {
            this.pendingResults = new ArrayList<ApkResultImpl>();
        }
        this.pendingResults.add(result);
        if (this.pendingResults.size() >= BATCH_SIZE) {
            flushPending();
        }
    }

    /**
     * Entries leave pendingResults only through ScanResultCallback, one per cloud reply.
     */
    private void flushPending() {
        if (this.pendingResults == null || this.pendingResults.size() == 0) {
            return;
        }
        List<IScanData> list = new ArrayList<IScanData>();
        final int size = this.pendingResults.size();
        for (int i = 0; i < size; ++i) {
            ApkResultImpl result = this.pendingResults.get(i);
            list.add(new ScanData(result.appName, result.appId, result.packageName));
        }
        this.scanApi.scanCloud(list, CLOUD_TIMEOUT_MS, new ScanResultCallback(this));
    }
}
