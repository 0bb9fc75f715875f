/*
 * Binder callback stub that feeds scan events into the activity's counters and UI handler.
 * onFileScanned updates the counts and throttles progress messages, holding back the newest one in
 * pendingMessage. onFinished, which onPaused also reaches, flushes that message ahead of the
 * result (1) and report (8) messages, and onStarted clears it.
 */
package ks.cm.antivirus.scan.sdscan;

import ks.cm.antivirus.apkscan.ISDCardScanUICallback;

import android.os.Message;

import ks.cm.antivirus.apkscan.ISDCardScanUICallback;
import ks.cm.antivirus.neweng.IApkResult;

class ScanUiCallbackStub extends ISDCardScanUICallback.Stub {

    final SDCardScanActivity activity;

    ScanUiCallbackStub(final SDCardScanActivity activityAutoScanActivity) {
        this.activity = activityAutoScanActivity;
    }

    @Override
    public void onStarted() {
        activity.onScanStarted();
        // A message left over from an earlier scan is dropped here.
        activity.pendingMessage = null;
    }

    @Override
    public void onFinished() {
        activity.onScanEnded();
        if (!activity.isFinishing()) {
            if (null != activity.pendingMessage) {
                // Flushing first puts the final progress update ahead of the result and report
                // messages in the handler queue.
                activity.uiHandler.sendMessage(activity.pendingMessage);
                activity.pendingMessage = null;
            }
            activity.uiHandler.sendEmptyMessage(1);
            activity.uiHandler.sendEmptyMessage(8);
        }
    }

    @Override
    public void onPaused() {
        // The engine's natural end (no follow-up scan): the card was scanned through.
        activity.finishScan = 1;
        onFinished();
    }

    @Override
    public void onFileScanned(final IApkResult result, int speed, float progress) {
        if (activity.isFinishing() || result == null) {
            return;
        }
        // Uninstalled files that passed the cloud check are counted as marked.
        if (!result.isInstalled() && result.isCloudChecked()) {
            activity.markedApkCount++;
        }
        // A result that matches more than one of these conditions is still counted and listed
        // once.
        if ((result.getVirusData()!=null && result.getVirusData().isLowRisk()) || result.isMalicious()
                || (activity.suspiciousEnabled && result.isPrivacyRisk())) {
            activity.unsafeCount++;
            activity.unsafeResults.add(result);
        }
        if (!result.isInstalled()) {
            activity.apkCount++;
        }
        final Message message = activity.uiHandler.obtainMessage();
        message.obj = result;
        // Progress from 0.0 to 1.0 becomes a whole percent, truncated: 0.987 gives 98.
        int intProgress = (int)(progress * 100);
        message.arg1 = intProgress;
        activity.scannedCount++;
        message.arg2 = activity.scannedCount;
        message.what = 0;

        // throttle progress updates to one message per 30 ms, keeping the latest one pending
        final long currentTS = System.currentTimeMillis();
        // After a send at t=0, events at 10 and 20 ms only replace pendingMessage, and the event
        // at 35 ms is sent and clears it, so the 20 ms message is never delivered.
        if (currentTS - activity.lastMessageTime > 30L) {
            activity.uiHandler.sendMessage(message);
            activity.pendingMessage = null;
            activity.lastMessageTime = currentTS;
        } else {
            activity.pendingMessage = message;
        }
    }
}
