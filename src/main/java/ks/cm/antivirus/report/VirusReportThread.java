/*
 * Sends one cmsecurity_monitor report off the caller's thread. The seven values are fixed at
 * construction, and run fills in a missing signature md5 through computeSignMd5 before calling
 * reportMonitor.
 */
package ks.cm.antivirus.report;

import android.text.TextUtils;

/** 
 * Computes the signature md5 if missing and sends the monitor report.
 */
final class VirusReportThread extends Thread {

    final String   signMd5;
    final String   pkg;
    final String   softName;
    final byte     appType;
    final String   virusName;
    final String   appName;
    final byte     resolveType;

    VirusReportThread(String signMd5, String pkg, String softName, byte appType, String virusName, String appName, byte resolveType) {
        this.signMd5 = signMd5;
        this.pkg = pkg;
        this.softName = softName;
        this.appType = appType;
        this.virusName = virusName;
        this.appName = appName;
        this.resolveType = resolveType;
    }

    @Override
    public void run() {
        String md5 = signMd5;
        // A null or empty signMd5 triggers the computation; a supplied value is sent as is.
        if (TextUtils.isEmpty(md5)) {
            md5 = CloudReporter.computeSignMd5(pkg, softName);
        }
        CloudReporter.reportMonitor(appType, virusName, md5, softName, appName, resolveType);
    }
}
