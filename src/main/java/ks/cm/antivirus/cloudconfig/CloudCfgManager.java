/*
 * Singleton that loads the downloaded cloud configuration into ConfigCache, serves lookups from it
 * and schedules repeated refreshes. fetchConfig reschedules an alarm aimed at
 * CloudCfgIntentService and starts a download when forced or stale. The download callback later
 * calls syncConfig, which CloudCfgSyncThread also runs. The downloader and loader are created
 * lazily and shared by both paths, and a lock-guarded flag keeps syncConfig from running twice at
 * once.
 */
package ks.cm.antivirus.cloudconfig;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * 云配置管理类
 *
 */
public class CloudCfgManager{
	public static final String TAG = "CloudCfgManager";
	private static CloudCfgManager instance = null;
	
	/**
	 * Six hours and three hours in milliseconds: 21,600,000 and 10,800,000.
	 */
	private static final long LONG_INTERVAL_MS = 1000 * 60 * 60 * 6;
	private static final long SHORT_INTERVAL_MS = 1000 * 60 * 60 * 3;
	private static final long DOWNLOAD_INTERVAL_MS = SHORT_INTERVAL_MS;
	private static final long CHECK_INTERVAL_MS = SHORT_INTERVAL_MS;
	
	/** 云配置下载 */
	CloudCfgDownload downloader = null;
	/** 云配置加载 */
	private CloudCfgLoader loader = null;
	/** 同步标志 */
	private Boolean syncing = false;
	private final Object syncLock = new Object();

	/** 新文件下载完成后的回调类 */
	private final CloudCfgDownload.DownloadCompletedNotify downloadListener = new DownloadCompletedListener(this);

	public static CloudCfgManager getInstance() {
		if (instance == null)
			instance = new CloudCfgManager();
		
		return instance;
	}

	/**
	 * Returns defValue when the cache instance is null.
	 */
	public String getConfig(String section, String key, String defValue) {
		String value = defValue;
		if (ConfigCache.getInstance() != null) {
			value = ConfigCache.getInstance().getValue(section, key, defValue);
		}
		return value;
	}

	public void startSyncThread() {
		new CloudCfgSyncThread(this).start();
	}
	
	public void scheduleAlarm() {
		try {
			Context context = MobileDubaApplication.getInstance().getApplicationContext();
			Intent intent = new Intent(context, CloudCfgIntentService.class);
			intent.setAction("com.alterel.service.ACTION_UPDATE_CLOUD_CFG");
			PendingIntent pintent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// Cancelling the matching PendingIntent first replaces any earlier alarm instead of
			// adding a second one.
			alarmMgr.cancel(pintent);
			
			// Gives a random interval between three and six hours; a random value of 0.5 gives
			// 10,800,000 * 0.5 + 10,800,000 = 16,200,000 ms (4.5 h), and the first alarm fires one
			// interval from now.
			long interval = (long) (Math.random() * CHECK_INTERVAL_MS + CHECK_INTERVAL_MS); 
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, pintent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 同步配置文件
	 * 
	 */
	public boolean syncConfig() {
		boolean ret = false;
		boolean acquired = false;
		synchronized (syncLock) {
			// A caller that finds a sync already running returns false at once without loading
			// anything.
			if (!syncing) {
				// 设置为正在同步
				syncing = true;
				acquired = true;
			}
		}
		if (acquired) {
			
			int result = CloudCfgLoader.RESULT_ERROR;
			try {
				if (loader == null) {
					loader = new CloudCfgLoader();
				}
				if (downloader == null)
					downloader = new CloudCfgDownload(downloadListener);
	
				String dir = downloader.getConfigDir();
				result = loader.loadConfig(dir);
				
			} finally {
				// 设置为结束同步
				synchronized (syncLock) {
					// Cleared in finally so that an exception from loading does not leave the flag
					// set and block every later sync.
					syncing = false;
				}
			}
			// A partial failure returns false even though the cache was cleared and partly
			// refilled.
			if (result == CloudCfgLoader.RESULT_SUCCESS) {
				ret = true;
			} 
			
		}
		
		return ret;
	}
	
	/**
	 * 启动数据下载线程
	 * 
	 */
	public void fetchConfig(boolean forceUpdate) {
		scheduleAlarm();
		long lastUpdate = GlobalPref.getInstance().getCloudUpdateTime();
		long elapsed = System.currentTimeMillis() - lastUpdate;
		// A last update two hours ago gives 7,200,000 ms, below the three-hour limit, so only a
		// forced call downloads.
		if (forceUpdate || (elapsed >= DOWNLOAD_INTERVAL_MS)) {
			if (downloader == null)
				downloader = new CloudCfgDownload(downloadListener);

			downloader.startDownload(forceUpdate);
		}
		
		// 下载完成后同步配置文件的过程放在下载完成回调中
	}
	
}
