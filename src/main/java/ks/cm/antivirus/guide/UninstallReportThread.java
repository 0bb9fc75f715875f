/*
 * Sends one report on its own thread, with only the uninstall field set, under the same key used
 * for notification reports.
 */
package ks.cm.antivirus.guide;

import com.drarivik.common.kinfoc.KInfocClient;
import com.alterel.util.DebugLog;

import ks.cm.antivirus.main.MobileDubaApplication;

final class UninstallReportThread extends Thread {
    final int uninstall;

    UninstallReportThread(int uninstall) {
        this.uninstall = uninstall;
    }

    @Override
    public void run() {
        // This thread was created without a Runnable, so Thread.run does nothing here.
        super.run();
        // For example, 2 gives "uninstall=2&notification=0&scanfinish=0".
        String report = String.format("uninstall=%d&notification=0&scanfinish=0", this.uninstall);
        DebugLog.log("GuideInstallCmUtil", "report: " + report);
        KInfocClient.getInstance(MobileDubaApplication.getInstance()).reportData("cmsecurity_refer2cm",
                report);
    }
}
