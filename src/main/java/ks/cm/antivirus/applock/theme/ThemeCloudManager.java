/*
 * Decides whether to fetch the AppLock theme list from the cloud, and runs that fetch on a
 * background thread of its own. getInstance() hands out the object held by a SingletonHolder. The
 * constructor starts a HandlerThread whose looper backs workerHandler, so each posted
 * ThemeListUpdater runs off the caller's thread, in posting order. requestSync() asks
 * shouldSyncNow() and either posts an updater or only sends the refresh broadcast; it returns true
 * on both paths.
 */
package ks.cm.antivirus.applock.theme;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.Date;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.utils.NetworkUtils;
import ks.cm.antivirus.utils.SingletonHolder;

/**
 * AppLock theme cloud related manager
 */
public class ThemeCloudManager {

	private static final String logTag = "ThemeCloud";

	private static final String baseUrl = "http://update.example/security/applock/";
	private static final String hashUrl = baseUrl + "hash";
	private static final String themeListUrl = baseUrl + "ThemeList.json";
	private static final String themesUrl = baseUrl + "themes/";

	private static final String hashPrefKey = "pref_applock_theme_hash";
	private static final String xmlSuffix = ".xml";

	/**
	 * Millisecond units for the sync interval: hourMillis is 3,600,000, so 24 hours is 86,400,000.
	 */
	private static final int secondMillis = 1000;
	private static final int minuteMillis = 60 * secondMillis;
	private static final int hourMillis = 60 * minuteMillis;

	/**
	 * Holds the single instance, which ThemeCloudManagerFactory creates.
	 */
	private static SingletonHolder<ThemeCloudManager> instanceHolder = new ThemeCloudManagerFactory();

	private HandlerThread workerThread;
	private Handler workerHandler;

	/**
	 * The theme server, unless the "applock_theme_server" setting names another one.
	 */
	static String getBaseUrl() {
		return GlobalPref.getInstance().getString("applock_theme_server", baseUrl);
	}

	public static ThemeCloudManager getInstance() {
		return instanceHolder.get();
	}

	protected ThemeCloudManager() {
		// One worker thread lives as long as the manager, so updaters posted to it run one after
		// another.
		workerThread = new HandlerThread("ThemeCloud");
		workerThread.start();
		workerHandler = new Handler(workerThread.getLooper());
	}

	public boolean requestSync() {
		if (shouldSyncNow()) {
			// start fresh worker
			workerHandler.post(new ThemeListUpdater(this));
		} else {
			// No sync is due, so only the refresh broadcast goes out.
			ThemeUtils.sendRefreshBroadcast();
		}

		return true;
	}

	public long getLastSyncTime() {
		return 0;
	}

	/**
	 * Synchronized, so concurrent requests check the preferences and clock one at a time.
	 */
	private synchronized boolean shouldSyncNow() {
		boolean syncNow = false;
		// The theme cloud must be enabled and a network connected; on Wi-Fi the time checks are
		// skipped and every request syncs.
		if (GlobalPref.getInstance().isThemeCloudEnabled() && NetworkUtils.isNetworkConnected(MobileDubaApplication.getInstance())) {
			if (NetworkUtils.isWifiConnected(MobileDubaApplication.getInstance())) {
				syncNow = true;
			} else {
				// on mobile data, sync at most once a day and only during daytime
				if (System.currentTimeMillis() - ThemeUtils.getThemeCheckTime() >= 24 * hourMillis) {
					Date date = new Date();
					// getHours() reads local time, so 9:00 through 22:59 qualifies and a request
					// at 23:00 waits.
					if (date.getHours() >= 9 && date.getHours() < 23) {
						syncNow = true;
					}
				}
			}
		}
		return syncNow;
	}

}
