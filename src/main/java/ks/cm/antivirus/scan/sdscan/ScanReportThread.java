/*
 * Sends the activity's scan results as report records on a background thread. Each record is a
 * query-style string with first-time, finished, duration and apk-count fields, followed by per-app
 * fields. With no results, one record is sent with the app fields empty; otherwise one record goes
 * out per result. After a per-result batch, reportResults is cleared, so a later run starts from
 * an empty list.
 */
package ks.cm.antivirus.scan.sdscan;

import com.drarivik.common.kinfoc.KInfocClient;

import ks.cm.antivirus.neweng.DataInterface;
import ks.cm.antivirus.neweng.IApkResult;

class ScanReportThread extends Thread {

    final SDCardScanActivity activity;

    ScanReportThread(final SDCardScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();

        // Duration in whole seconds, truncated: a start of 1000 ms and an end of 6500 ms give 5.
        final long duration = (activity.scanEndTime - activity.scanStartTime) / 1000;
        final int apk_count = activity.apkCount;
        if (null == activity.reportResults || activity.reportResults.size() == 0) {
            final StringBuilder builder = new StringBuilder();
            builder.append("firsttime=").append(activity.firstTime);
            builder.append("&finishscan=").append(activity.finishScan);
            builder.append("&scantime=").append(duration);
            builder.append("&apk_count=").append(apk_count);
            builder.append("&unsafetype=");
            builder.append("&virusname=");
            builder.append("&signmd5=");
            builder.append("&softname=");
            builder.append("&appname=");
            builder.append("&resolvetype=");
            final String report = builder.toString();
            KInfocClient.getInstance(activity.getApplicationContext()).reportData("cmsecurity_scan_sd", report);
        } else {
            final int size = activity.reportResults.size();
            for (int i = 0; i < size; i++) {
                final IApkResult apk = activity.reportResults.get(i);
                final String apkName = apk.getPackageName();
                final String apkTitle = apk.getLabel();
                String virusName = "";
                boolean isVirus = false;
                final DataInterface.IVirusData virusData = apk.getVirusData();
                // A result with virus data gets unsafetype 1 and its virus name; otherwise it gets
                // unsafetype 0 and an empty name.
                if (null != virusData) {
                    virusName = virusData.getVirusName();
                    isVirus = true;
                }
                final String md5 = apk.getDigest();
                final boolean isIgnored = activity.handledSignMd5s.contains(md5);
                // resolvetype is 1 when the digest is in handledSignMd5s, where
                // OperateFinishCallback adds each finished result's digest, and 2 otherwise.
                int resolvetype = isIgnored ? 1 : 2;

                final StringBuilder builder = new StringBuilder();
                builder.append("firsttime=").append(activity.firstTime);
                builder.append("&finishscan=").append(activity.finishScan);
                builder.append("&scantime=").append(duration);
                builder.append("&apk_count=").append(apk_count);
                builder.append("&unsafetype=").append(isVirus ? 1 : 0);
                builder.append("&virusname=").append(virusName);
                builder.append("&signmd5=").append(md5);
                builder.append("&softname=").append(apkName);
                builder.append("&appname=").append(apkTitle);
                builder.append("&resolvetype=").append(resolvetype);
                final String report = builder.toString();
                KInfocClient.getInstance(activity.getApplicationContext()).reportData("cmsecurity_scan_sd", report);
            }
            activity.reportResults.clear();
        }
    }
}
