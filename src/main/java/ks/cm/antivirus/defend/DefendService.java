/*
 * Long-running background service that starts and stops several protection features. onCreate
 * applies anti-theft settings, may end the process after a version check, opens an IPC socket and
 * goes to the foreground. It then registers SMS, screen, battery, Wi-Fi and package receivers, and
 * starts app lock, location tracking and a looper thread. onStartCommand routes each intent by its
 * extras to app lock, the location handler or a default startup branch. startSyncTimer and
 * scheduleSyncTimer share syncTimer, lastSyncTime and syncRandomized, so at most one sync is
 * pending at a time.
 */
package ks.cm.antivirus.defend;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.func.cache.PackageManagerWrapper;

import java.util.List;
import java.util.Random;
import java.util.Timer;

import antivirus.antitheft.SimCardMonitor;
import ks.cm.antivirus.antitheft.response.AntiTheftConfig;
import ks.cm.antivirus.antitheft.ui.AntitheftManager;
import ks.cm.antivirus.ad.manager.AdManager;
import ks.cm.antivirus.antiharass.policy.firewall.FirewallService;
import ks.cm.antivirus.api.LpFixBroadcaster;
import ks.cm.antivirus.applock.receiver.AppLockReportReceiver;
import ks.cm.antivirus.applock.service.LockService;
import ks.cm.antivirus.applock.theme.ThemeFactory;
import ks.cm.antivirus.applock.theme.ThemeManagerClient;
import ks.cm.antivirus.applock.theme.ThemeUtils;
import ks.cm.antivirus.applock.theme.interfaces.ITheme;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.cloudconfig.CloudCfgManager;
import ks.cm.antivirus.defend.scheduledtask.ScheduledTaskManager;
import ks.cm.antivirus.defend.scheduledtask.UpdateCheckThread;
import ks.cm.antivirus.find.friends.location.LocationObserver;
import ks.cm.antivirus.guide.InstallGuideUtil;
import ks.cm.antivirus.guide.MemoryMonitor;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.main.ProcessType;
import ks.cm.antivirus.receiver.LowBatteryReceiver;
import ks.cm.antivirus.receiver.ScreenOnReceiver;
import ks.cm.antivirus.receiver.SmsReceiverFakeSMS;
import ks.cm.antivirus.receiver.SmsReceiverFromSystem;
import ks.cm.antivirus.remotedata.RemoteDataServer;
import ks.cm.antivirus.socketbinder.server.IpcServerSocket;
import ks.cm.antivirus.watcher.ScanReceiver;
import com.alterel.util.DebugLog;
import com.drarivik.common.log.ErrorLog;

public class DefendService extends Service {
    /**
     * Created only when SIM alerts are enabled, so otherwise it stays null.
     */
    private SimCardMonitor antiTheftController;

    private final String tag = "DefendService";

    /**
     * Built once per instance, with DefendServiceImpl handling its transactions. onDestroy closes
     * it and sets it to null.
     */
    private IpcServerSocket ipcServer = null;
    private LockService appLockService;
    private BroadcastReceiver wifiStateReceiver;
    /**
     * The field is static, so every instance shares it. unregisterScanReceiver sets it to null and
     * registerPackageReceiver builds a new one when it finds null, so getScanReceiver can return
     * null after onDestroy.
     */
    private static ScanReceiver scanReceiver = new ScanReceiver();

    SmsReceiverFromSystem smsFromSystemReceiver = new SmsReceiverFromSystem();
    SmsReceiverFakeSMS fakeSmsReceiver = new SmsReceiverFakeSMS();
    ScreenOnReceiver screenOnReceiver = new ScreenOnReceiver();
    LowBatteryReceiver lowBatteryReceiver = new LowBatteryReceiver();

    /**
     * onStartCommand forwards location intents only while this is non-null. onDestroy stops it and
     * sets it to null.
     */
    LocationObserver locationObserver;
    /**
     * Hosts handler. It must be started before handler is built, and onDestroy quits it.
     */
    private final HandlerThread looperThread = new HandlerThread("LocationService:Looper");

    private Handler handler;

    static final String extraServiceCheckPower = "extra_service_check_power";
    /**
     * When this boolean extra is true on an intent that takes the default branch of
     * onStartCommand, DefendSwitch is paused.
     */
    public final static String extraServiceStartFrom = "extra_service_start_from";

    /**
     * Applies the stored anti-theft config unless the lost protection id is 1 and the anti-theft
     * state is 0. For example, id 1 with state 2 still applies it.
     */
    private void updateAntiTheft() {
        if (GlobalPref.getInstance().getLostProtectionId() != 1) {
            AntiTheftConfig config = GlobalPref.getInstance().getAntiTheftConfig();
            AntitheftManager.getInstance().applyConfig(config);
        } else if (GlobalPref.getInstance().getAntitheftState() != 0) {
            AntiTheftConfig config = GlobalPref.getInstance().getAntiTheftConfig();
            AntitheftManager.getInstance().applyConfig(config);
        }
    }

    @Override
    public void onCreate() {
        DebugLog.debug(tag, "onCreate");
        updateAntiTheft();

        long preVersion = GlobalPref.getInstance().getLastVersionCode();
        long checksum = Long.valueOf(MobileDubaApplication.EXPECTED_CHECKSUM);
        long curVersion = 0;
        PackageManager pm = MobileDubaApplication.getInstance().getPackageManager();
        if (pm != null) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(MobileDubaApplication.getInstance().getPackageName(), 0);
                curVersion = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                curVersion = 0;
            }
        }
        // The process exits only when all three conditions hold: a version code was read, it is
        // newer than the last recorded one, and it differs from EXPECTED_CHECKSUM. The new code is
        // saved first, so a later start with the same version passes. For example, with last 100
        // and current 101, an expected value of 101 passes, while 102 saves 101 and exits.
        if(curVersion != 0 && preVersion < curVersion && curVersion != checksum) {
            GlobalPref.getInstance().setLastVersionCode(curVersion);
            SystemClock.sleep(500);
            Log.e(tag, "CRITICAL ERROR **** VERSION REPLACE FAILED ****");
            Log.e(tag, "CRITICAL ERROR " + preVersion + " " + checksum + " " + curVersion);
            System.exit(-1);
        }

        if (ipcServer == null) {
            ipcServer = new IpcServerSocket("_DRARIVIK_IPC_SERVER_SOCKET_INTL_SECURITY_X86_");
            ipcServer.setTransactor(new DefendServiceImpl());
        }
        // Listening starts only if init succeeds. A failed init leaves the socket idle, with no
        // retry here.
        if (ipcServer.init()) {
            ipcServer.startListening();
            ErrorLog.getInstance().write("DefendService onCreate IPCServerSocket.getInstance().Init succeed\n");
        }

        // With ads enabled, EcmoService supplies the foreground notification; otherwise the
        // service calls startForeground with an empty Notification. onDestroy calls stopForeground
        // only in the second case, so both places must test the same flag.
        boolean bAdFlg = AdManager.isAdEnabled();
        if (bAdFlg) {
            try {
                EcmoService.showForegroundNotice(this);
                DebugLog.debug(tag, "Start EcmoService to keep the live longer via foreground notification");
                startService(new Intent(this, EcmoService.class));
            } catch (Exception e) {
                // do nothing here
            }
        } else {
            try {
                startForeground(1220, new Notification());
            } catch (Exception e) {
                // do nothing here
            }
        }

        // All four receivers share one try block. If one registration throws, the ones after it
        // are never registered and the error is dropped.
        try {
            IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            filter.setPriority(Integer.MAX_VALUE);
            // Only senders holding BROADCAST_SMS can reach this receiver, while fakeSmsReceiver
            // below takes the same action from any sender. Both ask for the highest priority.
            registerReceiver(smsFromSystemReceiver, filter, "android.permission.BROADCAST_SMS", null);

            IntentFilter fakeSmsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            fakeSmsFilter.setPriority(Integer.MAX_VALUE);
            registerReceiver(fakeSmsReceiver, fakeSmsFilter);

            IntentFilter screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            screenOnFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenOnFilter.setPriority(Integer.MAX_VALUE);
            registerReceiver(screenOnReceiver, screenOnFilter);

            IntentFilter lowBatteryFilter = new IntentFilter(Intent.ACTION_BATTERY_LOW);
            lowBatteryFilter.setPriority(Integer.MAX_VALUE);
            registerReceiver(lowBatteryReceiver, lowBatteryFilter);
        } catch (Throwable e) {
            // do nothing here
        }

        if(GlobalPref.getInstance().isSimAlertEnabled()) {
            antiTheftController = new SimCardMonitor(this);
            if(antiTheftController != null) {
                antiTheftController.startSimAlertCheck();
            }
        }
        registerWifiReceiver();

        new ServiceStartThread(this).start();

        appLockService = new LockService(this);
        // Starts app lock with no intent. Later intents that carry a "command" extra reach the
        // same LockService through onStartCommand.
        appLockService.handleCommand(null, 0, 0);
        
		try {
			locationObserver = new LocationObserver(this);
			locationObserver.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

		looperThread.start();

		// getLooper blocks until the thread has prepared its looper, so handler is ready before
		// onStartCommand can post to it.
		handler = new Handler(looperThread.getLooper());
        
        registerPackageReceiver();

        super.onCreate();
    }

    public DefendService() {
    }

    final void scheduleTasks() {
        ScheduledTaskManager.getInstance().schedule(0L, false);

        startScheduledTasks();

        refreshCloudConfig();
        refreshAppLockThemes();

        checkMemoryGuide();

        {
            Context context = MobileDubaApplication.getInstance();
            // The first alarm fires one minute from now (60 * 1000 ms) and then about once a day.
            // RTC_WAKEUP wakes the device for it.
            long firstTime = System.currentTimeMillis() + 60 * 1000;
            Intent sIntent = new Intent(context, AppLockReportReceiver.class);
            sIntent.setAction("ks.cm.antivirus_x86.applock.action.report");
            // FLAG_UPDATE_CURRENT, with the same request code and intent, reuses one
            // PendingIntent, so a repeated call replaces the alarm instead of adding another.
            PendingIntent senderFstType = PendingIntent.getBroadcast(context, 0, sIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstTime, AlarmManager.INTERVAL_DAY, senderFstType);
            // Also broadcasts the report action right away, so the receiver gets it without
            // waiting for the first alarm.
            context.sendBroadcast(sIntent);
        }
    }

    private void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // ServiceStatusReceiver hears both Wi-Fi state and connectivity changes. If registration
        // fails, wifiStateReceiver stays set, and onDestroy guards its unregister call with its
        // own try block.
        wifiStateReceiver = new ServiceStatusReceiver(this);
        try {
            registerReceiver(wifiStateReceiver, filter);
        } catch (Exception e) {
            // do nothing
        }
    }
    
    private void registerPackageReceiver() {
        try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
			filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			filter.addDataScheme("package");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
            if (scanReceiver == null) {
                scanReceiver = new ScanReceiver();
            }
            registerReceiver(scanReceiver, filter);
        } catch (Throwable e) {
            // do nothing here
        }
    }
    
	public static ScanReceiver getScanReceiver() {
		return scanReceiver;
	}
    
    /**
     * Clears the static field after unregistering, so a later registerPackageReceiver builds a
     * fresh receiver.
     */
    private void unregisterScanReceiver() {
        try {
			synchronized (scanReceiver) {
	            if (scanReceiver != null) {
	                unregisterReceiver(scanReceiver);
	                scanReceiver = null;
	            }
			}
        } catch (Throwable e) {
            // do nothing here
        }
    }

    /**
     * Time of the last accepted startSyncTimer call. Calls that arrive within 100 ms of it are
     * dropped.
     */
    private long lastSyncTime = 0;

    /**
     * Set on the first scheduled sync, so only that one gets random jitter for the life of this
     * instance.
     */
    private boolean syncRandomized = false;

    final void startSyncTimer() {
        long currentTime = System.currentTimeMillis();
        // Example: for calls at t=1000 and t=1050 ms, the second comes 50 ms later and is ignored.
        if (currentTime - lastSyncTime > 100) {
            long delay = 3 * 1000;
            lastSyncTime = currentTime;

            if (TextUtils.isEmpty(GlobalPref.getInstance().getSyncAccount())) {//没有激活或者注销，停止同步
                DebugLog.debug(tag, "【DefendService.startSynTimer()】【 info=" + "没激活或注销，停止同步" + "】");
                cancelSyncTimer();
            } else {
                // Reset here so that it reads 1 after the scheduleSyncTimer call below. Each
                // further scheduleSyncTimer call adds one.
                syncCount = 0;
                if (!syncRandomized) {
                    syncRandomized = true;
                    try {
                        Random random = new Random();
                        // Adds 0 to 59 whole minutes to the 3-second base. If nextInt returns 10,
                        // the delay is 3,000 + 600,000 = 603,000 ms, about ten minutes.
                        delay += random.nextInt(60) * 60 * 1000;
                    } catch (Exception e) {
                        delay = 3 * 1000;
                    }
                }
                scheduleSyncTimer(delay);
            }
        }
    }

    int syncCount = 0;

    final void scheduleSyncTimer(long delay) {
        DebugLog.debug(tag, "【DefendService.startSynTimer()】【 info=" + "預計" + delay / 1000 + "秒後開始進行同步" + "】");
        // Cancelling first keeps at most one sync pending. Each call makes a new Timer, because a
        // cancelled Timer cannot accept new tasks.
        cancelSyncTimer();
        syncCount++;
        syncTimer = new Timer();
        syncTimer.schedule(new SyncTimerTask(this), delay);
    }

    private Timer syncTimer = null;

    private void cancelSyncTimer() {
        if (syncTimer != null) {
            syncTimer.cancel();
            syncTimer = null;
        }
    }

    private void checkMemoryGuide() {
        DebugLog.info("GuideInstallCmUtil", "判断是否监控内存");
        if (InstallGuideUtil.isNoSuiteInstalled()) {
            // For example, a reminder count of 2 starts the monitor, while a count of 3 or more
            // does not.
            if (GlobalPref.getInstance().getMemoryReminderCount() < 3) {
                MemoryMonitor.getInstance().start();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        ErrorLog.getInstance().write("DefendService onLowMemory\n");
    }

    @Override
    public void onRebind(Intent intent) {
        ErrorLog.getInstance().write("DefendService onRebind\n");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        ErrorLog.getInstance().write("DefendService onUnbind\n");
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.debug(tag, "onStartCommand");
        // The branches are tested in order, so an intent carrying both "command" and
        // "LocationObserverCommand" goes to app lock only. A null intent falls to the last branch.
        if ((intent != null) && intent.hasExtra("command")) {
            appLockService.handleCommand(intent, flags, startId);
        } else if ((intent != null) && intent.hasExtra("LocationObserverCommand") && locationObserver != null) {
        	handler.post(new IntentDispatchTask(this, intent));
        } else {
        	new GcmRegisterThread(this).start();
        	if (intent != null && intent.getBooleanExtra(extraServiceStartFrom,false)) {
        		DefendSwitch.getInstance().setPaused(true);
        	}
        	try {
				FirewallService.getInstance(MobileDubaApplication.getInstance().getApplicationContext()).start();
			} catch (Exception e) {
				e.printStackTrace(); 
			}
        }

        // With START_NOT_STICKY, if the process is killed, the system does not recreate the
        // service until another start request arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
    	FirewallService.getInstance(MobileDubaApplication.getInstance().getApplicationContext()).stop();
        LpFixBroadcaster.getInstance().unregister();

        // Mirrors the choice made in onCreate: only the path that called startForeground stops it
        // here.
        boolean bAdFlg = AdManager.isAdEnabled();
        if (!bAdFlg) {
            stopForeground(true);
        }

        try {
            unregisterReceiver(smsFromSystemReceiver);
            unregisterReceiver(fakeSmsReceiver);
            unregisterReceiver(screenOnReceiver);
            unregisterReceiver(lowBatteryReceiver);
            unregisterScanReceiver();
        } catch (Throwable e) {
            // do nothing here
        }

        try {
            if (wifiStateReceiver != null) {
                unregisterReceiver(wifiStateReceiver);
            }
        } catch (Throwable e) {
            // do nothing here
        }
        ErrorLog.getInstance().write("DefendService onDestroy\n");
        if (ipcServer != null) {
            ipcServer.close();
            ipcServer = null;
        }
        DebugLog.debug(tag, "onDestroy");

        if (locationObserver != null) {
            locationObserver.stop();
            locationObserver = null;
        }
        // quit discards any location tasks still queued on handler, so they never run.
        looperThread.quit();
        cancelSyncTimer();

        super.onDestroy();
    }

    /**
     * Returns the remote data binder only when the IsRemoteDataBind extra is true. Any other bind
     * gets null, so that client receives no binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        IBinder ret = null;

        if (intent.getBooleanExtra("IsRemoteDataBind", false)) {
            ret = RemoteDataServer.getInstance().getBinder();
        }

        return ret;
    }

    private void refreshCloudConfig() {
        ProcessType.initAsServiceProcess();
        CloudCfgManager.getInstance().scheduleAlarm();
        CloudCfgManager.getInstance().startSyncThread();
    }

    private void startScheduledTasks() {
        UpdateCheckThread.getInstance(getApplicationContext());
    }

    /**
     * The scan runs only while the inited flag is false. The flag is set only when the package
     * list is non-null, so a null list makes the next call try again.
     */
    private void refreshAppLockThemes() {
        if (!ThemeUtils.isThemeInited()) {
            final List<PackageInfo> packageInfos = PackageManagerWrapper.getInstance().getUserPkgInfoList();
            if (packageInfos != null) {
                ThemeManagerClient themeManagerClient = new ThemeManagerClient();
                for (PackageInfo packageInfo : packageInfos) {
                    if (packageInfo != null && AppLockUtil.isSameSignature(packageInfo.packageName)) {
                        final ITheme theme = ThemeFactory.createPackageTheme(packageInfo.packageName);
                        if (ThemeUtils.shouldUpdateTheme(theme, themeManagerClient.getThemeList(3))) {
                            themeManagerClient.insertTheme(theme);
                        }

                        // firstInstallTime exists from API level 9 onward, which is why the check
                        // requires a level above 8.
                        if (Build.VERSION.SDK_INT > 8) {
                            long current = System.currentTimeMillis();
                            long current24ms = 1000 * 60 * 60 * 24;
                            // Example: a package installed two hours ago has a firstInstallTime
                            // above now minus 86,400,000 ms and is flagged, while one installed
                            // two days ago is not.
                            long past24 = current - current24ms;
                            // themes installed within the last day are flagged as new
                            if (packageInfo.firstInstallTime > past24) {
                                ThemeUtils.setHasNewTheme(theme.getPackageName());
                            }
                        }
                    }
                }

                // After the flag is set, a broadcast limited to this app's own package announces
                // that the themes are ready.
                ThemeUtils.setThemeInited(true);
                Context context = MobileDubaApplication.getInstance();
                Intent intent = new Intent("ks.cm.applock.inited.theme");
                intent.setPackage(MobileDubaApplication.getInstance().getPackageName());
                context.sendBroadcast(intent);
            }
        }
    }
}
