/*
 * Broadcast receiver for package installs and removals. Each broadcast starts a ScanThread that
 * runs handlePackageEvent, which queues removals and scans with ScanEngineHelper, posts a scanning
 * notification and reports certain uninstalls. Meanwhile onReceive itself starts a
 * ThemeApplyThread and, for removals of packages outside the four listed ones, may open
 * GuideInstallCmDialog. This work is done only by the receiver instance registered with
 * DefendService, or by any instance when none is registered.
 */
package ks.cm.antivirus.watcher;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;
import com.drarivik.common.kinfoc.KInfocClient;

import java.util.List;

import ks.cm.antivirus.applock.service.ThemeApplyThread;
import ks.cm.antivirus.common.utils.InstalledAppsHelper;
import ks.cm.antivirus.defend.DefendService;
import ks.cm.antivirus.guide.GuideInstallCmDialog;
import ks.cm.antivirus.guide.InstallGuideUtil;
import ks.cm.antivirus.guide.MemoryMonitor;
import ks.cm.antivirus.main.CloudPushSwitch;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.notification.NotificationSender;
import ks.cm.antivirus.root.RootManager;
import ks.cm.antivirus.utils.AppUtils;

public class ScanReceiver extends BroadcastReceiver  {

    private static final String TAG = "ScanReceiver";
    /**
     * Static lock so that handlePackageEvent handles one broadcast at a time across all
     * ScanThreads and receiver instances.
     */
    private static final byte[] LOCK = new byte[0];
    boolean enabled;
    private Context context;

    public ScanReceiver() {
        this.enabled = true;
        ScanReceiver receiver = DefendService.getScanReceiver();
        // ScanReceiver does not override equals, so this is an identity check. An instance stays
        // disabled whenever DefendService holds a different one, and stays enabled when it holds
        // none.
        if (receiver != null && !receiver.equals(this)) {
            this.enabled = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The installed apps changed: this process's cached list of them is stale.
        InstalledAppsHelper.getInstance().release();
        DefendService.getScanReceiver();
        if (enabled) {
            // The scan thread starts before the replacing check below, so replacements are still
            // queued with the engine; that check only skips the theme and guide work.
            new ScanThread(this, intent).start();

            if (null != intent) {
                Uri data = intent.getData();
                if (null != data) {

                    try {
                        // An exception while reading the extra is swallowed, and the event is
                        // treated as not replacing.
                        if(intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                            // 如果是更换的话不弹
                            DebugLog.debug("GuideInstallCmUtil", "替换不弹");
                            return;
                        }
                    } catch(Exception e) { }

                    // For package: URIs, the scheme-specific part is the package name.
                    String installed = data.getSchemeSpecificPart();

                    if(Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                        DebugLog.debug("GuideInstallCmUtil", "卸载软件" + installed);
                        ThemeApplyThread thread = new ThemeApplyThread(installed, true);
                        thread.start();

                        // The same four names that reportUninstall accepts, compared ignoring
                        // case; any of them skips the guide.
                        boolean isFourApps = "com.alterel.mguard_cn".equalsIgnoreCase(installed) ||
                                             "com.alterel.mguard".equalsIgnoreCase(installed) ||
                                             "com.drarivik.kbatterydoctor".equalsIgnoreCase(installed) ||
                                             "com.drarivik.kbatterydoctor_en".equalsIgnoreCase(installed);

                        if (!isFourApps) {
                            DebugLog.debug("GuideInstallCmUtil", "监听到非四大软件卸载，开始尝试引导");
                            // 卸载軟體偵測導引
                            if (CloudPushSwitch.isUninstallSwitchEnabled()) {
                                DebugLog.debug("GuideInstallCmUtil", "卸载引导云端控制已打开");
                                // Each check is logged before the combined decision below.
                                boolean hasOptimized = GlobalPref.getInstance().isOneTapCleanRunning();
                                DebugLog.debug("GuideInstallCmUtil", "一鍵清除是否正在運行中: " + hasOptimized);
                                boolean ignoreRecom = false;
                                // The stored ignore package is read and cleared on every removal
                                // that reaches here, so it suppresses the dialog for at most one
                                // matching uninstall.
                                String uninstallIgnoreRecomPkg = GlobalPref.getInstance().getIgnoreRecommendPackage();
                                GlobalPref.getInstance().setIgnoreRecommendPackage("");
                                if (!TextUtils.isEmpty(uninstallIgnoreRecomPkg) && installed.equals(uninstallIgnoreRecomPkg)) {
                                    ignoreRecom = true;
                                }
                                DebugLog.debug("GuideInstallCmUtil", "是否略過推薦: " + ignoreRecom);

                                boolean isAllowedShowUninstallGuideUI = InstallGuideUtil.isUninstallMonitorAllowed();
                                DebugLog.debug("GuideInstallCmUtil", "卸载概率是否发布: " + isAllowedShowUninstallGuideUI);
                                boolean isAllowedShowUninstallDialog = InstallGuideUtil.shouldShowGuide();
                                DebugLog.debug("GuideInstallCmUtil", "是否可以弹框引导: " + isAllowedShowUninstallDialog);
                                boolean isRecent = InstallGuideUtil.isRecentlyChecked();
                                DebugLog.debug("GuideInstallCmUtil", "是否為一天內: " + isRecent);
                                // The dialog opens only if all of these hold: the package is not
                                // the ignored one, one-tap clean is not running, both
                                // InstallGuideUtil checks allow it, and no check happened
                                // recently.
                                if (!ignoreRecom && !hasOptimized && isAllowedShowUninstallGuideUI && isAllowedShowUninstallDialog && !isRecent) {
                                    DebugLog.debug("GuideInstallCmUtil", "弹框引导");
                                    // 彈框
                                    Intent intent1 = new Intent(MobileDubaApplication.getInstance(), GuideInstallCmDialog.class);
                                    // Starting an activity from the application context requires
                                    // FLAG_ACTIVITY_NEW_TASK.
                                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent1.putExtra("uninstall_app", installed);
                                    MobileDubaApplication.getInstance().startActivity(intent1);
                                }
                            } else {
                                DebugLog.debug("GuideInstallCmUtil", "卸载引导云端控制已关闭");
                            }
                        } else {
                            // 如果卸载CM，则重新开始监听内存
                            if ("com.alterel.mguard_cn".equalsIgnoreCase(installed) ||
                                "com.alterel.mguard".equalsIgnoreCase(installed)) {
                                // Only the first two of the four names restart the memory monitor;
                                // the other two do nothing further here.
                                DebugLog.debug("GuideInstallCmUtil", "监听到卸载CM，重新开始监听内存");
                                MemoryMonitor.getInstance().start();
                            }
                        }
                    } else if(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                        // 安装软件
                        ThemeApplyThread thread = new ThemeApplyThread(installed, false);
                        // The thread gets false here for an install, where the removal branch
                        // above passes true.
                        thread.start();
                    }
                }
            }
        }
    }

    /**
     * Runs on a ScanThread under LOCK; a null intent, action or data ends it without effect.
     */
    void handlePackageEvent(final Intent intent) {
        synchronized (LOCK) {
            if(intent == null) {
                return;
            }

            String action = intent.getAction();

            if (null == action) {
                return;
            }

            Uri data = intent.getData();
            if (null == data) {
                return;
            }

            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {

                final String packageName = data.getSchemeSpecificPart();
                // Removals reach the engine even when replacing; EXTRA_REPLACING only decides
                // whether the uninstall is reported.
                ScanEngineHelper.getInstance(null).queueRemoval(packageName);

                // 上报卸载行为
                try {
                    boolean replace = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
                    if (!replace)
                        reportUninstall(packageName);
                } catch(Exception e) {
                    return;
                }

            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                // Installs are handled only with a non-empty package name and with install
                // monitoring enabled in GlobalPref.
                final String packageName = data.getSchemeSpecificPart();
                // append installer
                if (!TextUtils.isEmpty(packageName) && GlobalPref.getInstance().isInstallMonitorEnabled()) {
                    String installer = null;
                    try {
                        // getContext also fills the context field, which the getString call below
                        // reads directly.
                        PackageManager manager = getContext().getPackageManager();
                        installer = manager.getInstallerPackageName(packageName);
                    } catch (Exception e) {
                        /*ignore*/
                    }
                    // A null result or a failed lookup becomes an empty string, which shouldScan
                    // treats as a source other than this app.
                    if (TextUtils.isEmpty(installer)) {
                        installer = "";
                    }
                    String appName = AppUtils.getAppName(packageName);
                    try {
                        String title = context.getString(R.string.intl_install_monitor_notification_scanning_rolling_title, appName);
                        // Both branches post notification 500 with the text as the first and third
                        // arguments and the app name as the second. The fallback uses fixed
                        // English text when the localized string cannot be formatted.
                        NotificationSender.getInstance().sendNotification(500,
                                title,
                                appName,
                                title,
                                null);
                    } catch (Exception e) {
                        String message = "CM Security is scanning " + appName;
                        NotificationSender.getInstance().sendNotification(500,
                                message,
                                appName,
                                message,
                                null);
                    }
                    // The scan is queued only after the notification is posted.
                    ScanEngineHelper.getInstance(null).queueScan(packageName, installer);
                }
            }
        }
    }

    /**
     * 上报卸载包名和关联activity
     */
    private void reportUninstall(final String packageName) {
        // Reports only uninstalls of the four listed packages. The report is a query-style string
        // of the package name, the root state and up to five recent tasks.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        boolean isFourApps = "com.alterel.mguard_cn".equalsIgnoreCase(packageName) ||
                "com.alterel.mguard".equalsIgnoreCase(packageName) ||
                "com.drarivik.kbatterydoctor".equalsIgnoreCase(packageName) ||
                "com.drarivik.kbatterydoctor_en".equalsIgnoreCase(packageName);

        if (!isFourApps) {
            return;
        }
        ActivityManager mActivityManager = (ActivityManager)getContext().getSystemService(Context.ACTIVITY_SERVICE);

        // Up to ten recent tasks are requested; a null or empty list means no report is sent.
        List<ActivityManager.RecentTaskInfo> recentTasks = mActivityManager.getRecentTasks(10, 0);
        if (recentTasks == null || recentTasks.size() == 0) {
            return;
        }
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("packagename=");
        strBuff.append(packageName);

        if (RootManager.getInstance().isRooted()) {
            strBuff.append("&root=1");
        } else {
            strBuff.append("&root=0");
        }

        int index = 0;
        // Tasks without a base component are skipped without using a slot, and the loop stops once
        // five slots are filled.
        for (ActivityManager.RecentTaskInfo info : recentTasks) {
            ComponentName component = info.baseIntent.getComponent();
            if (null == component){
                continue;
            }
            if (index > 4){
                break;
            }
            String className = component.getClassName();
            String packageName2 = component.getPackageName();
            int runnings = 0;
            // A task id of -1 is reported as running 0, and any other id as 1.
            if (-1 == info.id){
                runnings = 0;
            }else{
                runnings = 1;
            }

            // Example: recent tasks A, B and C fill package_class1..3 with package/class and
            // running1..3, in that order.
            if (index == 0){
                strBuff.append("&package_class1=");
                strBuff.append(packageName2).append("/").append(className);
                strBuff.append("&running1=");
                strBuff.append(runnings);
            }else if (index == 1){
                strBuff.append("&package_class2=");
                strBuff.append(packageName2).append("/").append(className);
                strBuff.append("&running2=");
                strBuff.append(runnings);
            }else if (index == 2){
                strBuff.append("&package_class3=");
                strBuff.append(packageName2).append("/").append(className);
                strBuff.append("&running3=");
                strBuff.append(runnings);
            }else if (index == 3){
                strBuff.append("&package_class4=");
                strBuff.append(packageName2).append("/").append(className);
                strBuff.append("&running4=");
                strBuff.append(runnings);
            }else if (index == 4){
                strBuff.append("&package_class5=");
                strBuff.append(packageName2).append("/").append(className);
                strBuff.append("&running5=");
                strBuff.append(runnings);
            }

            index++;
        }

        // 补齐
        if (index == 1){
            // Padding keeps all five slots as keys. Example: two filled slots add empty
            // package_class3..5 and running3..5, while zero filled slots add nothing.
            strBuff.append("&package_class2=");
            strBuff.append("&running2=");
            strBuff.append("&package_class3=");
            strBuff.append("&running3=");
            strBuff.append("&package_class4=");
            strBuff.append("&running4=");
            strBuff.append("&package_class5=");
            strBuff.append("&running5=");
        }else if (index == 2){
            strBuff.append("&package_class3=");
            strBuff.append("&running3=");
            strBuff.append("&package_class4=");
            strBuff.append("&running4=");
            strBuff.append("&package_class5=");
            strBuff.append("&running5=");
        }else if (index == 3){
            strBuff.append("&package_class4=");
            strBuff.append("&running4=");
            strBuff.append("&package_class5=");
            strBuff.append("&running5=");
        }else if (index == 4){
            strBuff.append("&package_class5=");
            strBuff.append("&running5=");
        }

        // The finished string is sent through KInfocClient under the event name
        // cmsecurity_appuninstall.
        KInfocClient.getInstance(getContext())
                .reportData("cmsecurity_appuninstall", strBuff.toString());
    }

    /**
     * Caches the application context on first use; the Context passed to onReceive is never stored
     * here.
     */
    private Context getContext() {
        if (this.context == null) {
            this.context = MobileDubaApplication.getInstance().getApplicationContext();
        }
        return context;
    }
}
