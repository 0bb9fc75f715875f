/*
 * Sends one report on its own thread, with only the notification field set, under the fixed key.
 */
package ks.cm.antivirus.guide;

import com.drarivik.common.kinfoc.KInfocClient;
import com.alterel.util.DebugLog;

import ks.cm.antivirus.main.MobileDubaApplication;

final class NotifyReportThread extends Thread {
    final int notification;

    NotifyReportThread(int number) {
        this.notification = number;
    }

    @Override
    public void run() {
        // This thread was created without a Runnable, so Thread.run does nothing here.
        super.run();
        // For example, number 1 gives "uninstall=0&notification=1&scanfinish=0".
        String report = String.format("uninstall=0&notification=%d&scanfinish=0",
                this.notification);
        DebugLog.log("GuideInstallCmUtil", "report: " + report);
        // The client instance is looked up from the application on each report.
        KInfocClient.getInstance(MobileDubaApplication.getInstance()).reportData("cmsecurity_refer2cm",
                report);
    }
}
