/*
 * Turns the scan result of a newly installed package into what the user sees and what gets
 * reported: notifications, report events, notice or leak dialogs and a final cloud report. start()
 * wraps the shared ScanResultHolder in an InstallScanTask and runs handleInstall on the calling
 * thread. handleInstall derives install flags and records risky packages. It then branches on
 * whether the user trusts the app and whether it carries virus or adware data; for packages whose
 * flags equal 2, it also checks whether the exploit database lists a matching high-risk version.
 * The handler and the task hold the same holder, so info.result and task.info.result name one
 * result object.
 */
package ks.cm.antivirus.watcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ks.cm.antivirus.installmonitor.InstallMonitorNoticeActivity;
import ks.cm.antivirus.installmonitor.InstallMonitorSKNoticeActivity;
import ks.cm.antivirus.installmonitor.InstallMonitorTowelrootNoticeActivity;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.neweng.CacheManager;
import ks.cm.antivirus.neweng.HighRiskInfo;
import ks.cm.antivirus.neweng.leakscan.ApkLeakDialogActivity;
import ks.cm.antivirus.neweng.leakscan.ExploitDatabase;
import ks.cm.antivirus.neweng.leakscan.PackageSignatureMd5;
import ks.cm.antivirus.notification.NotificationInfo;
import ks.cm.antivirus.notification.NotificationSender;
import ks.cm.antivirus.report.ActionReportEvent;
import ks.cm.antivirus.report.CloudReporter;
import ks.cm.antivirus.report.ReportSender;
import ks.cm.antivirus.scan.hole.CloudScanController;
import ks.cm.antivirus.scan.special.SkScanHelper;
import ks.cm.antivirus.utils.AppUtils;
import ks.cm.antivirus.utils.Md5Util;

class InstallResultHandler {
    final ScanTaskManager watcher;
    private final Context context;
    /**
     * Holder whose result drives every decision below; start() puts this same object into the
     * task, and the cloud and SK checks read it through this field.
     */
    private final ScanResultHolder info;

    InstallResultHandler(ScanTaskManager watcher, Context context, ScanResultHolder info) {
        this.watcher = watcher;
        this.context = context;
        this.info = info;
    }

    /**
     * 处理安装包的扫描结果
     *
     * @param task
     */
    private void handleInstall(InstallScanTask task) {
        String packageName = task.info.result.getPackageName();

        // The flag value splits the method: 2 is the only value that keeps the package off the
        // risk list and the only one that reaches the leak check near the end.
        task.info.count = ApkResultFlags.getInstallFlags(task.info.result);
        watcher.reportInstallScan(context, packageName, task);

        // Any flag value other than 2 counts as risky, so the package is recorded here even if it
        // later turns out to be user-trusted.
        if (task.info.count != 2) {
            GlobalPref.getInstance().addRiskPackage(packageName);
        }

        watcher.setEnabled(true);

        // Cleared only when the leak dialog is started; the early return for a flagged-safe
        // package with a leak or exploit risk also skips the report at the end.
        boolean sendCloudReport = true;

        // A user-trusted package gets only notice 506 and a result-type 3 event; none of the
        // virus, adware or notice-dialog logic runs, though the leak check below still runs when
        // the flags equal 2.
        if (task.info.result.isUserTrusted()) {
            String appName = AppUtils.getAppName(packageName);
            String notificationTitle = task.context.getString(R.string.intl_install_monitor_notification_scanning_trust_rolling_title, appName);

            NotificationSender.getInstance().sendNotification(
                    506,
                    notificationTitle,
                    appName,
                    notificationTitle,
                    null);

            ActionReportEvent reportEvent = new ActionReportEvent(0);
            reportEvent.setScene(1);
            reportEvent.setResultType(3);
            ReportSender.getInstance().report(reportEvent);
        } else {
            // Virus handling is chosen only when virus data exists and reports isLowRisk(); virus
            // data for which isLowRisk() is false does not count here.
            boolean hasVirusInfo = (task.info.result.getVirusData() != null && task.info.result.getVirusData()
                    .isLowRisk());
            boolean hasAdware = task.info.result.isAdware();

            // A result with only hasOtherRisk() enters this block but leaves noticeType at 0, so
            // neither a notification nor a notice activity follows.
            if (hasVirusInfo || hasAdware || task.info.result.hasOtherRisk()) {
                // 病毒或广告
                int noticeType = 0;
                if (hasVirusInfo) { // 病毒
                    // When cloud scanning applies and towelroot mode is off, the towelroot
                    // subtitle is sent without checking isInstallNotifyEnabled; in every other
                    // virus case that setting gates both the notification and the report event.
                    if (!CloudScanController.isTowelrootMode()
                            && CloudScanController.isTarget(info.result)
                            && CloudScanController.isEnabled()
                            && CloudScanController.isSupported(context)) {
                        String notificationTitle = task.context
                                .getString(R.string.intl_install_monitor_notification_scanning_dager_title);
                        String appName = AppUtils.getAppName(packageName);
                        String notificationContent = task.context.getString(
                                R.string.intl_install_monitor_notification_towelroot_subtitle, appName);
                        NotificationSender.getInstance().sendNotification(
                                504,
                                notificationContent, notificationTitle, appName, null);

                        ActionReportEvent reportEvent = new ActionReportEvent(0);
                        reportEvent.setScene(1);
                        reportEvent.setResultType(1);
                        ReportSender.getInstance().report(reportEvent);

                    } else {
                        if (GlobalPref.getInstance().isInstallNotifyEnabled()) {
                            String notificationTitle = task.context
                                    .getString(R.string.intl_install_monitor_notification_scanning_dager_title);
                            String appName = AppUtils.getAppName(packageName);
                            String notificationContent = task.context.getString(
                                    R.string.intl_install_monitor_notification_virus_subtitle, appName);
                            NotificationSender.getInstance().sendNotification(
                                    504,
                                    notificationContent, notificationTitle, appName, null);

                            ActionReportEvent reportEvent = new ActionReportEvent(0);
                            reportEvent.setScene(1);
                            reportEvent.setResultType(1);
                            ReportSender.getInstance().report(reportEvent);
                        }
                    }
                    // noticeType is set even when the preference suppressed the notification, so
                    // the notice activity below can still open; the adware branch does the same
                    // with 2.
                    noticeType = 1;
                } else if (hasAdware) { // 广告
                    if (GlobalPref.getInstance().isInstallNotifyEnabled()) {
                        String notificationTitle = task.context
                                .getString(R.string.intl_install_monitor_notification_scanning_dager_title);
                        String appName = AppUtils.getAppName(packageName);
                        String notificationContent = task.context.getString(
                                R.string.intl_install_monitor_notification_adware_subtitle, appName);
                        NotificationSender.getInstance().sendNotification(
                                504, notificationContent,
                                notificationTitle, appName, null);

                        ActionReportEvent reportEvent = new ActionReportEvent(0);
                        reportEvent.setScene(1);
                        reportEvent.setResultType(2);
                        ReportSender.getInstance().report(reportEvent);
                    }
                    noticeType = 2;
                }

                if (noticeType != 0) {
                    // 确认安装包为“病毒”或者“广告”，准备弹出通知
                    Intent intent = null;
                    // Cloud-scan targets open a dialog only in towelroot mode; otherwise intent
                    // stays null and nothing launches. The SK and generic notice activities are
                    // considered only when cloud scanning does not apply, in that order.
                    if (CloudScanController.isEnabled() && CloudScanController.isTarget(info.result)
                            && CloudScanController.isSupported(context)) {
                        if (CloudScanController.isTowelrootMode()) {
                            // 弹出towelroot的通知框
                            intent = new Intent(MobileDubaApplication.getInstance(),
                                    InstallMonitorTowelrootNoticeActivity.class);
                        }
                    } else if (SkScanHelper.isTarget(info.result)
                            && SkScanHelper.isSupported(context)) {// 符合SK扫描
                        // 弹出SK的通知框
                        intent = new Intent(MobileDubaApplication.getInstance(),
                                InstallMonitorSKNoticeActivity.class);
                    } else {
                        // 弹出木马风险的通知框
                        intent = new Intent(MobileDubaApplication.getInstance(),
                                InstallMonitorNoticeActivity.class);
                    }

                    if (intent != null) {
                        // NEW_TASK is needed because the start comes from the application context
                        // rather than an activity; with MULTIPLE_TASK each install opens its own
                        // task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        intent.putExtra("install_monitor_scan_result_type", noticeType);
                        // The activity receives noticeType (1 for virus, 2 for adware) and the
                        // whole scan result as extras.
                        intent.putExtra("install_monitor_scan_result", info.result);
                        MobileDubaApplication.getInstance().startActivity(intent);
                    }
                }
            }
        }

        if (task.info.count == 2) { // 安全包
            // A non-ignored leak result or any exploit result that is high risk or new risk ends
            // the method here. That skips the database lookup, the safe notification and the cloud
            // report.
            if ((task.info.result.getLeakResult() != null
                    && !task.info.result.getLeakResult().isIgnored() && task.info.result.getLeakResult().isHighRisk())
                    || (task.info.result.getExploitResult() != null && task.info.result.getExploitResult().isHighRisk())
                    || (task.info.result.getLeakResult() != null
                    && !task.info.result.getLeakResult().isIgnored() && task.info.result.getLeakResult().isNewRisk())
                    || (task.info.result.getExploitResult() != null && task.info.result.getExploitResult().isNewRisk())) {
                return;
            } else {
                ExploitDatabase.openDatabase();
                // The whole risk table is loaded into a map on every call and then probed with a
                // single key.
                Map<String, HighRiskInfo> map = ExploitDatabase.loadAllRiskInfo();
                // Database keys are salted MD5 digests of package names, so the lookup uses this
                // digest, not the plain name.
                String installPkgNameMd5 = Md5Util.md5Salted(packageName);
                boolean hasAppLeak = false;
                HighRiskInfo hignRiskInfo = null;
                DebugLog.log(ScanTaskManager.TAG, "【包名MD5:" + installPkgNameMd5 + "】");
                // 检测安装包是不是出现在高危库中
                if (!TextUtils.isEmpty(installPkgNameMd5) && map.containsKey(installPkgNameMd5)) {
                    hignRiskInfo = map.get(installPkgNameMd5);
                    if (hignRiskInfo != null) {
                        try {
                            PackageManager pm = context.getPackageManager();
                            // This local PackageInfo shadows the holder field info inside the try
                            // block; the rule match needs the installed versionCode and the
                            // signature digest from PackageSignatureMd5.
                            PackageInfo info = pm.getPackageInfo(packageName, 0);
                            if (hignRiskInfo.matchesRule(installPkgNameMd5, info.versionCode,
                                    PackageSignatureMd5.getMd5(context, packageName))) {
                                hasAppLeak = true;
                                GlobalPref.getInstance().addAppLeakPackage(packageName);
                                hignRiskInfo.setPackageName(packageName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // 安全包中发现高危则发送通知+cache
                DebugLog.log(ScanTaskManager.TAG, "【是否是AppLeak:" + hasAppLeak + "】");
                // hignRiskInfo is non-null here because hasAppLeak is set only inside the non-null
                // check above.
                if (hasAppLeak) {
                    if (GlobalPref.getInstance().isInstallNotifyEnabled()) {
                        String notificationTitle = task.context
                                .getString(R.string.intl_install_monitor_notification_appleak_title);
                        String appName = AppUtils.getAppName(packageName);
                        String notificationContent = task.context.getString(
                                R.string.intl_install_monitor_notification_appleak_subtitle, appName);
                        NotificationSender.getInstance().sendNotification(
                                504, notificationContent,
                                notificationTitle, appName, null);

                        ActionReportEvent reportEvent = new ActionReportEvent(0);
                        reportEvent.setScene(1);
                        reportEvent.setResultType(4);
                        ReportSender.getInstance().report(reportEvent);
                    }
                    DebugLog.log(ScanTaskManager.TAG,
                            "hignRiskInfo.getPackageName():" + hignRiskInfo.getPackageName());
                    // The cure-notice list is stored as one semicolon-separated string: "a;b"
                    // becomes [a, b]. A listed package gets no cache entry and no dialog, so the
                    // cloud report still goes out.
                    List<String> cureNoticePkgnames = Arrays.asList(GlobalPref.getInstance()
                            .getCureNoticePackages().split(";"));

                    String highRiskPkgName = hignRiskInfo.getPackageName();
                    if (!cureNoticePkgnames.contains(highRiskPkgName)) {
                        // The cache entry uses the same salted digest as the database lookup as
                        // its key.
                        CacheManager.getInstance(context).putHighRisk(installPkgNameMd5, hignRiskInfo);
                        Intent intent = new Intent(MobileDubaApplication.getInstance(),
                                ApkLeakDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        intent.putExtra("app_leak_result_type", 1);
                        if (task != null) {
                            if (task.info != null && task.info.result != null) {
                                intent.putExtra("app_leak_result_data_signmd5", task.info.result.getSignMd5());
                            }
                        }
                        intent.putExtra("app_leak_result_data", highRiskPkgName);
                        MobileDubaApplication.getInstance().startActivity(intent);
                        // This is the only path that suppresses the cloud report, and only after
                        // the leak dialog was actually started.
                        sendCloudReport = false;
                    }
                } else {
                    // A clean result first clears any leak state left in the cache and preferences
                    // for this package, then posts notice 502 carrying the package name.
                    CacheManager.getInstance(context).removeByPackage(packageName);
                    GlobalPref.getInstance().removeAppLeakPackage(packageName);
                    String appName = AppUtils.getAppName(packageName);
                    String notificationTitle = task.context
                            .getString(R.string.intl_install_monitor_notification_scanning_safe_title);
                    String notificationContent = task.context.getString(
                            R.string.intl_install_monitor_notification_scanning_safe_subtitle,
                            appName);
                    String notificationTicker = task.context.getString(
                            R.string.intl_install_monitor_notification_scanning_safe_rolling_title,
                            appName);
                    NotificationInfo notificationInfo = new NotificationInfo();
                    notificationInfo.packageName = packageName;
                    NotificationSender.getInstance().sendNotification(
                            502, notificationTicker,
                            notificationTitle, notificationContent, notificationInfo);
                }
            }
        }

        if (sendCloudReport) {
            CloudReporter.reportApkResult(task.info.result, (byte) 0);
        }
    }

    /**
     * Each call builds a fresh task around the same holder and processes it before returning.
     */
    public void start() {
        InstallScanTask task = new InstallScanTask(watcher);
        task.context = this.context;
        task.info = info;
        handleInstall(task);
    }
}
