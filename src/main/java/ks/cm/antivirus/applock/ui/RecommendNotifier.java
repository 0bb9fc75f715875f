/*
 * Decides whether to post a one-off notification suggesting the user lock the app just opened.
 * maybeRecommend runs a chain of gates stored in AppLockPrefs: a promotion count, a two-day gap
 * since the last promotion, an evening-only hour check, sensitivity and exclusion of the package,
 * a list of packages already promoted, and a language whitelist. Only when
 * showRecommendNotification reports success are the count, time and recent list updated, which
 * arms the gates for the next call.
 */
package ks.cm.antivirus.applock.ui;

import android.text.TextUtils;

import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockReport;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.notification.NotificationInfo;
import ks.cm.antivirus.notification.NotificationSender;

public class RecommendNotifier {
	private static final long TWO_DAYS_MILLIS = 2L*24*60*60*1000;
	/**
	 * Promotions continue while the stored index is 0 or 1; each success adds 1, so at 2 no more
	 * are shown.
	 */
	private static final int PROMOTE_LIMIT = 1;
	private static final String TAG = "AppLock.Notification";
	private static final HashSet<String> SUPPORTED_LANGUAGES = new HashSet(Arrays.asList( 
			new String[] { "en", "zh", "hr", "nl", "fr", "el", "hu", "ru", "sr", "sk", "es", "vi", "ko", "pl"}));
	private static final HashSet<String> EXCLUDED_PACKAGES = new HashSet(Arrays.asList(
			new String[] { "com.google.android.apps.plus", "com.android.settings", "com.android.browser"}));
	/**
	 * Device language, read once and cached for the life of the process; later locale changes are
	 * not seen.
	 */
	private static String sLanguage = null;

	public static void maybeRecommend(String activityName, String className) {
		int lockIndex = AppLockPrefs.getInstance().getLockIndex();
		if (lockIndex>PROMOTE_LIMIT) {
			return;
		}
		
		long lastShowTime = AppLockPrefs.getInstance().getLastLockTime(); 
		// A stored time of 0 means no record yet: it is backdated by one day and this call stops,
		// so with the two-day gap the first promotion comes about one day later.
		if(lastShowTime == 0) {
			AppLockPrefs.getInstance().setLastLockTime(System.currentTimeMillis() - 1000 * 60 * 60 * 24);
			return;
		}
		
		if(System.currentTimeMillis() - lastShowTime < TWO_DAYS_MILLIS) {
			return;
		}
		
		// Local-clock hour from 0 to 23; only 18 and later continue, so promotions appear only in
		// the evening.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if(hour < 18) {
			return;
		}
		
		if(!AppLockUtil.isSensitiveApp(activityName) 
				|| EXCLUDED_PACKAGES.contains(activityName)) {
			return;
		}
		
		ArrayList<String> recentApps = AppLockPrefs.getInstance().getRecentApps();
		// A package already promoted once is never promoted again, since it stays in the stored
		// recent list.
		if(recentApps.contains(activityName))
			return;
		
		if(sLanguage == null) {
			sLanguage = IntentUtils.getLocaleInfo(MobileDubaApplication.getInstance()
					.getApplicationContext()).getLanguage();
		}
		
		if(SUPPORTED_LANGUAGES.contains(sLanguage)) {
			// All promotion state is written only on success, so a skipped notification can be
			// retried on a later call.
			if(showRecommendNotification(activityName, className)) {
				AppLockPrefs.getInstance().setLockIndex(lockIndex + 1);
				AppLockPrefs.getInstance().setLastLockTime(System.currentTimeMillis());
				recentApps.add(activityName);
				AppLockPrefs.getInstance().setRecentApps(recentApps);
			} 
		}
	}
	
	/**
	 * Returns false only when the app label is empty; every other path returns true.
	 */
	private static boolean showRecommendNotification(String activityName, String className) {
		boolean result = false;
		
		String appName = AppLockUtil.getAppLabel(activityName);
		if(TextUtils.isEmpty(appName)) {
			DebugLog.log(TAG, "appname = null, skip");
			return result;
		}
		
		if(!AppLockUtil.isLoggedIn()) {
			// When not logged in, no notification is sent but true is returned, so the caller
			// still counts this as a promotion.
			return true;
		}
		
		try {
			String notificationTitleFormat = MobileDubaApplication.getInstance().
					getString(R.string.intl_applock_notification_title);
			// The localized title template gets the app's label inserted through its format
			// specifier.
			final String title = String.format(notificationTitleFormat, appName);

			NotificationInfo notificationInfo = new NotificationInfo();
			notificationInfo.title = activityName;
			notificationInfo.packageName = className;

			NotificationSender.getInstance().sendNotification(
					1100, null,
					title, null, notificationInfo);

			DebugLog.log(TAG, "Promotion notification is shown!");
			AppLockReport.reportActivityWithClass(
					1,
					25, activityName, className,
					1);
		} catch (Exception e) {
			AppLockUtil.logMessage(TAG, "Failed to show Notification for recommend app. e:" +
					e.toString());
		}
		// Reached after a caught exception too, so a failed send is still recorded by the caller.
		result = true;
		
		return result;
	}

}
