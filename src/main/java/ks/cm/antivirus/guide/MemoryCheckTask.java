/*
 * Runs one memory check each time the timer fires. It reads the used percentage and, at 80 or
 * above, passes through three gates in turn: the cloud boost switch, device sampling, and the
 * guide notification limits. When all three pass, it posts a notification with the percentage in
 * its title and reports one notification.
 */
package ks.cm.antivirus.guide;

import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;

import java.util.TimerTask;

import ks.cm.antivirus.main.CloudPushSwitch;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.notification.NotificationSender;

class MemoryCheckTask extends TimerTask {
    final MemoryMonitor monitor;

    MemoryCheckTask(MemoryMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        try {
            int percentage = MemoryInfo.create().getPercentage();
            DebugLog.log("GuideInstallCmUtil", "内存百分比  " + percentage + "%");  
            // The threshold is 80; nothing happens below it.
            if (percentage >= 80) {
                DebugLog.log("GuideInstallCmUtil", "内存百分比超90,判断云端开关");
                if (CloudPushSwitch.isBoostSwitchEnabled()) {
                    DebugLog.log("GuideInstallCmUtil", "内存监控云端已开启");
                    // && short-circuits, so canShowNotification, which consumes one of the three
                    // notification shows, runs only on devices that pass sampling.
                    if (InstallGuideUtil.isMemMonitorAllowed() && InstallGuideUtil.canShowNotification()) {
                        // The percentage is formatted into the string resource and "%" is appended
                        // after it, so 85 yields the resource text followed by "%".
                        String notifyTitle = MobileDubaApplication.getInstance()
                                .getResources()
                                .getString(
                                        R.string.intl_guide_install_cm_title_notify,
                                        percentage) + "%";
                        String cntTitle = MobileDubaApplication.getInstance()
                                .getString(
                                        R.string.intl_menu_tap_to_boost);
                        
                        NotificationSender.getInstance().sendNotification(
                                316,
                                notifyTitle, notifyTitle, cntTitle, null);                        
                        GuideReporter.reportNotification(1);
                    }
                } else {
                    DebugLog.log("GuideInstallCmUtil", "内存监控云端已关闭");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
