/*
 * Builds and posts the app's status-bar notifications through one lazily created singleton,
 * choosing the content by a numeric notification id. sendNotification checks that resources
 * resolve, then asks buildNotificationForType for the notification of that id, posts it and
 * records the id in activeIds; sendSimpleNotification posts a pushed message directly. Many id
 * cases first post a plain companion notification through showNotification under a related id, and
 * schedulePending queues a NotificationRemoveTask for that id on a main-thread Handler.
 * removePendingPair later drops those tasks and cancels their ids. When DeviceModelUtil checks
 * pass, the returned notification is rebuilt with a custom RemoteViews layout through reflective
 * Notification.Builder calls, and a plain notification is used if reflection fails.
 */
package ks.cm.antivirus.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;

import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;
import com.drarivik.common.log.ErrorLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import ks.cm.antivirus.antiharass.ui.AntiharassActivity;
import ks.cm.antivirus.applock.ui.AppLockGuideLockDialog;
import ks.cm.antivirus.applock.ui.AppLockRecommendedAppActivity;
import ks.cm.antivirus.applock.util.AppLockReport;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.apkscan.ScanListManager;
import ks.cm.antivirus.common.CommonConstants;
import ks.cm.antivirus.common.utils.DeviceModelUtil;
import ks.cm.antivirus.common.utils.StringResolver;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.main.MyCrashHandler;
import ks.cm.antivirus.main.SplashActivity;
import ks.cm.antivirus.receiver.DeleteNotifyReceiver;
import ks.cm.antivirus.recommend.cmb.CMBPromoteActivity;
import ks.cm.antivirus.report.ActionReportEvent;
import ks.cm.antivirus.report.ReportEvent;
import ks.cm.antivirus.report.ReportSender;
import ks.cm.antivirus.report.UpLibEvent;
import ks.cm.antivirus.report.UrlCleanEvent;
import ks.cm.antivirus.scan.RiskyUrlScanActivity;
import ks.cm.antivirus.scan.RiskyUrlScanNotificationActivity;
import ks.cm.antivirus.scan.ScanMainActivity;
import ks.cm.antivirus.scan.result.CloudIdentifyResultActivity;
import ks.cm.antivirus.scan.result.utils.ReportResultSafeActivity;
import ks.cm.antivirus.utils.AppUtils;

/**
 * Shared state is guarded by two monitors: the singleton itself for activeIds and cancels, and
 * pendingRunnables for the scheduled tasks.
 */
public class NotificationSender {

	/**
	 * Source type passed to every StringResolver call here, both for the URL-clean button label
	 * and for the push id.
	 */
	public static final int	SOURCE_TYPE					= 7;

	private static final String	TAG							= "NotificationSender";
	/**
	 * Delay before the task for a short-lived companion id runs. Every schedulePending call uses
	 * it except 502's one-minute task and 504's -1 marker.
	 */
	private static final long	DELAY_MS					= 200L;
	
	private static NotificationSender instance = null;

	private Context				context						= null;
	private NotificationManager	notificationManager			= null;
	/**
	 * Ids posted by sendNotification and not yet cancelled through cancelNotification. It is
	 * touched only while the singleton's monitor is held, and the contains check before add keeps
	 * it free of duplicates.
	 */
	private ArrayList<Integer>	activeIds					= null;
	
	// Alternates the ticker text so that repeated notifications are shown again
	private int toggleFlag = 0; 
	
	/**
	 * Bound to the main looper, so scheduled tasks run on the main thread whichever thread called
	 * schedulePending.
	 */
	private final Handler		handler;
	/**
	 * Maps a notification id to the task scheduled for it. An entry stored with a non-positive
	 * delay is never posted; case 504 uses such an entry as a marker that its notification is
	 * showing. Guarded by its own monitor.
	 */
	final SparseArray<Runnable>	pendingRunnables;

	/**
	 * Captures the context from MobileDubaApplication.getInstance() once; every intent,
	 * PendingIntent and resource lookup below uses it.
	 */
	private NotificationSender() {
		this.context = MobileDubaApplication.getInstance();
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.handler = new Handler(Looper.getMainLooper());
		this.pendingRunnables = new SparseArray<Runnable>();
		activeIds = new ArrayList<Integer>();
	}

	/**
	 * Creates the singleton lazily under the class lock. Instance methods that synchronize on
	 * instance rely on this call having set it.
	 */
	public static synchronized NotificationSender getInstance() {
		if(instance == null) {
			instance = new NotificationSender();
		}
		
		return instance;
	}

	/**
	 * Posts a pushed message twice under the same nid: first a notification carrying the ticker
	 * text, then a ticker-less auto-cancel one with the delete intent, which replaces the first.
	 * priority must be non-null; "warning" selects the danger icons and anything else the normal
	 * ones. The reported push type is type parsed as an integer, with 0 for null or non-numeric
	 * input, e.g. "12" gives 12 and "abc" gives 0.
	 */
	public void sendSimpleNotification(
			String type,
			int nid, 
			String priority, 
			String tickerText, 
			String title, 
			String text, 
			PendingIntent contentIntent,
			PendingIntent deleteIntent) {
		// When the resource check fails, the method returns before anything is posted and reports
		// the failure to the crash handler instead.
		if(!hasValidResources(this.context)) {
			DebugLog.log(TAG, "sendNotification failed to get drawable");
			MyCrashHandler.getInstance().reportException(new Exception("retrieved null drawable"));
			return;
		}

		Notification notification = new Notification();
		notification.tickerText = tickerText;
		notification.when = System.currentTimeMillis();
		// Both branches below overwrite this icon.
		notification.icon = R.drawable.intl_notification_scanning_icon;

		Notification silent;
		if (priority.equals("warning")) {
			silent = new Notification(R.drawable.intl_notification_danger_icon, null, 0L);
			notification.icon = R.drawable.intl_statusbar_danger_icon;
		} else {
			silent = new Notification(R.drawable.intl_notification_normal_icon, null, 0L);
			notification.icon = R.drawable.intl_statusbar_normal_icon;
		}

		notification.setLatestEventInfo(context, title, text, contentIntent);
		try {
			// A SecurityException here is only printed, so the silent copy below is still posted.
			notificationManager.notify(nid, notification);
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		// The silent copy's constructor was given 0 for when, so it is set to the current time
		// here.
		silent.when = System.currentTimeMillis();
		silent.flags = Notification.FLAG_AUTO_CANCEL;
		silent.setLatestEventInfo(context, title, text, contentIntent);
		silent.deleteIntent = deleteIntent;
		notificationManager.notify(nid, silent);
		
		ActionReportEvent event = new ActionReportEvent(0);
		int type1 = 0;
		if(type == null) {
			type1 = 0;
		}
		else {
			try {
				type1 = Integer.valueOf(type);
			} catch (NumberFormatException e) {
			}
		}
        event.setPushType(type1);
        ReportSender.getInstance().report(event);
	}
	
	/**
	 * Runs the resource check, builds, then posts. A null from buildNotificationForType (an
	 * unknown id, or a case that only posts its companion) ends the call without touching
	 * activeIds. The post and the activeIds update hold the same monitor as cancelNotification, so
	 * a concurrent cancel cannot run between them. If the post throws, the exception is logged and
	 * the id is not recorded.
	 */
	public void sendNotification(
			int nid, 
			String tickerText, 
			String title, 
			String text, 
			NotificationInfo info) {

		if(!hasValidResources(this.context)) {
			DebugLog.log(TAG, "sendNotification failed to get drawable");
			MyCrashHandler.getInstance().reportException(new Exception("retrieved null drawable"));
			return;
		}
		
		Notification notification = buildNotificationForType(nid, tickerText, title, text, info);

		if (notification == null) {
			return;
		}

		// getNotificationId returns 502 for every info, so id 502 is still posted under 502.
		if(nid == 502) {
			nid = getNotificationId(info);
		}
		try {
			synchronized (instance) {
				notificationManager.notify(nid, notification);
				if(!activeIds.contains(nid)) {
					activeIds.add(nid);
				}
			}
		} catch (Exception e) {
			ErrorLog.getInstance().log(e.getMessage());
		}
	}
	
	/**
	 * Looks up another package's Resources through PackageManager's
	 * getResourcesForApplicationAsUser, found by reflection and called with user id 0. Any of the
	 * four caught reflection failures yields null; other runtime exceptions propagate to the
	 * caller.
	 */
	public static Resources getResourcesForApp(Context context) {
		Resources res = null;
		try {
			PackageManager pkgMgr = context.getPackageManager();
			Class<?> pkgMgrClz = PackageManager.class;
			Class<?>[] param = {String.class, int.class};
			Method method = pkgMgrClz.getDeclaredMethod("getResourcesForApplicationAsUser", param);
			String pkgName = "com.alterel.security";
			Object[] values = {pkgName, 0};
			res = (Resources) method.invoke(pkgMgr, values);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Returns true when the lookup gives null, so only a non-null Resources is actually probed.
	 * For that one, the drawable, layout and string lookups must all succeed and the drawable must
	 * be non-null. Any exception, such as a missing resource id, makes the result false.
	 */
	public static boolean hasValidResources(Context context) {
		boolean hasValidResources = false;
		try {
			Resources res = getResourcesForApp(context);
			if (res == null) {
				hasValidResources = true;
			} else {
				Drawable drawable = res.getDrawable(R.drawable.small_noti_icon);
				res.getLayout(R.layout.intl_urlclean_custom_notification);
				res.getString(R.string.app_name);
				if(drawable != null) {
					hasValidResources = true;
				}
			}
		} catch (Exception e) {
			
		}
		
		return hasValidResources;
	}
	
	/**
	 * Builds the tap target for the custom-layout notifications. hasButton only changes which
	 * boolean extra name is set, so the body and the right-hand button open the same activity with
	 * different extras. Every intent carries enter = 2. For ids 131 to 134, info must be non-null
	 * because its packageName and priority are read without a check.
	 */
	private Intent buildIntent(int nid, boolean hasButton, NotificationInfo info) {
		Intent intent = new Intent();
		intent.putExtra("enter", 2);
		Class<?> activityClass = null;
		switch(nid){
		case 131:
		case 132:
		case 133:
		// Id 134 opens the notification variant of the risky-URL screen and 131 to 133 open the
		// regular one; the id itself is passed on as the site type.
		case 134:{
			Class<?> clazz = (134 == nid)? RiskyUrlScanNotificationActivity.class: RiskyUrlScanActivity.class;
			intent.setClass(
					context, 
					clazz);

			intent.putExtra("intent_extra_privacy_site_type", nid);
			intent.putExtra("enter_from", 7);
			intent.putExtra(hasButton?"enter_from_urlclean_button": "enter_from_urlclean", true);
			intent.putExtra("intent_extra_browser_name", info.packageName);
			intent.putExtra("intent_extra_browser_history_count", info.priority);
			// Set to true whatever hasButton is; the reflection catch block in buildNotification
			// overwrites it with false for the plain notification.
			intent.putExtra("intent_extra_has_button", true);
			break;
		}
		case 202: {
			activityClass = ScanMainActivity.class;
			intent.setClass(context, activityClass);
			intent.putExtra("enter_from", 9);
			intent.putExtra(hasButton?"enter_from_virus_db_updated_button": "enter_from_virus_db_updated", true);
			intent.putExtra("intent_extra_has_button", true);
			break;
		}
		// Any other id gets only the class and the enter extra.
		default:{
			activityClass = ScanMainActivity.class;
			intent.setClass(context, activityClass);
			break;
		}
		}
		return intent;
	}
	
	/**
	 * Used for ids 131 to 134 and 202. On the reflective path it returns the custom-layout
	 * notification with a body intent (request code 0) and a button intent (request code 1). It
	 * also posts a plain companion under id 50 and schedules id 50's task after DELAY_MS. If any
	 * reflective step throws, it instead posts and returns a plain notification under nid itself.
	 * Either way, createReport records which path ran.
	 */
	private Notification buildNotification(int nid, String tickerText, String title, String text, NotificationInfo info){
		boolean isActiveCreate = true;
		Intent intent = buildIntent(nid, false, info);
		PendingIntent pIntent;
		Notification notification = null;
			
		int iconId = R.drawable.intl_notification_normal_icon;
		// Only the risky-URL ids take the risk icon; 202 keeps the normal one.
		switch(nid){
		case 131:
		case 132:
		case 133:
		case 134:{
			iconId = R.drawable.intl_notification_risk_icon;
			break;
		}
		}
		
		try {
			// Any missing builder method or failing invocation drops to the catch block, so a
			// partly built builder result is never returned.
			Class<?> NBuilderClz = Class.forName("android.app.Notification$Builder");
			Constructor<?> constructor = NBuilderClz.getDeclaredConstructor(new Class<?>[]{Context.class});
			constructor.setAccessible(true);
			Object notificationBuilder = constructor.newInstance(new Object[]{context});
			//setSmallIcon
			Class<?>[] sicParam = {int.class};
			Method setSmallIcon = NBuilderClz.getDeclaredMethod("setSmallIcon", sicParam);
			//setAutoCancel
			Class<?>[] acParam = {boolean.class};
			Method setAutoCancel = NBuilderClz.getDeclaredMethod("setAutoCancel", acParam);
			//setContentIntent
			Class<?>[] intentParam = {PendingIntent.class};
			Method setContentIntent = NBuilderClz.getDeclaredMethod("setContentIntent", intentParam);
			//setContent
			Class<?>[] contentParam = {RemoteViews.class};
			Method setContent = NBuilderClz.getDeclaredMethod("setContent", contentParam);
			//getNotification
			Method getNotification = NBuilderClz.getDeclaredMethod("getNotification");
			
			setSmallIcon.invoke(notificationBuilder, iconId);
			setAutoCancel.invoke(notificationBuilder, true);
			// Request code 0 here and 1 for the button keep the two PendingIntents distinct. Both
			// intents target the same activity and differ only in extras, which PendingIntent
			// matching ignores, so with equal codes FLAG_UPDATE_CURRENT would merge them into one.
			pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			setContentIntent.invoke(notificationBuilder, pIntent);
				
			RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.intl_urlclean_custom_notification);
			Intent rightViewIntent = buildIntent(nid, true, info);
			// Only the button intent carries nid as notify_cancel_id.
			rightViewIntent.putExtra("notify_cancel_id", nid);
			PendingIntent btnIntent = PendingIntent.getActivity(context, 1, rightViewIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			rv.setOnClickPendingIntent(R.id.btnRight, btnIntent);
			// When DeviceModelUtil.isHtc() is true, the clickable button is hidden and a plain
			// text view is shown in its place; both views get the same label below.
			if(DeviceModelUtil.isHtc()){
				rv.setViewVisibility(R.id.btnRight, View.GONE);
				rv.setViewVisibility(R.id.textRight, View.VISIBLE);
			}
			rv.setImageViewResource(R.id.imagenotileft, iconId);
			rv.setTextViewText(R.id.title, title);
			rv.setTextViewText(R.id.text, text);
			
			// The risky-URL ids take their label from StringResolver; every other id, here only
			// 202, uses the database button string.
			switch(nid){
			case 131:
			case 132:
			case 133:
			case 134:{
				rv.setTextViewText(R.id.btnRight, StringResolver.getString(SOURCE_TYPE, R.string.intl_url_clean_notification_button_label, "intl_url_clean_notification_button_label"));
				rv.setTextViewText(R.id.textRight, StringResolver.getString(SOURCE_TYPE, R.string.intl_url_clean_notification_button_label, "intl_url_clean_notification_button_label"));
				break;
			}
			default:
				rv.setTextViewText(R.id.btnRight, context.getString(R.string.intl_database_notification_btn));
				rv.setTextViewText(R.id.textRight, context.getString(R.string.intl_database_notification_btn));
				break;
			}
			setContent.invoke(notificationBuilder, rv);
			notification = (Notification) getNotification.invoke(notificationBuilder);
			// Assigning rather than OR-ing replaces whatever flags the builder set, leaving only
			// auto-cancel.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			
			// The companion goes under the fixed id 50, not nid, and its task is posted 200 ms
			// later; the caller posts the custom notification under nid.
			showNotification(50, iconId, title, text,tickerText, pIntent);
			schedulePending(50, DELAY_MS);
		} catch (Exception e) {
			e.printStackTrace();
			// The plain notification has no button, so the extra is switched off before the
			// PendingIntent is rebuilt with FLAG_UPDATE_CURRENT over the same request code 0.
			intent.putExtra("intent_extra_has_button", false);
			pIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification = new Notification(iconId, tickerText, System.currentTimeMillis());
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.setLatestEventInfo(this.context, title, text, pIntent);
			
			// Here the companion uses nid itself, so the caller's later notify under the same id
			// replaces it.
			showNotification(nid, iconId, title, text, tickerText, pIntent);
			// Marks the plain path so that createReport picks the odd action code, e.g. 131 gives
			// 1 instead of 2.
			isActiveCreate = false;
		}
		ReportEvent event = createReport(nid, isActiveCreate, info);
		if (null != event) {
			ReportSender.getInstance().report(event);
		}
		return notification;
	}

	/**
	 * Uses the custom notification layout only on devices that need it.
	 */
	private Notification createNotification(int nid, String tickerText, String title, String text, int iconId, NotificationInfo info, PendingIntent pIntent) {
		// isOriginalMiui is true only when the ro.miui.ui.version.name property is unset, because
		// "notMiui" is the supplied default; negating it selects devices that define the property.
		boolean isOriginalMiui = "notMiui".equals(SystemProperties.get("ro.miui.ui.version.name", "notMiui"));
		
		// Every call site in this class first passes one of the same three device checks, so from
		// them this always returns buildMiuiNotification's result.
		if (DeviceModelUtil.isXiaomi()
				|| DeviceModelUtil.isHuawei()
				|| DeviceModelUtil.isHtc()
				|| !isOriginalMiui
		) {
			
			return buildMiuiNotification(nid, tickerText, title, text, iconId, info, pIntent);
		}
		
		return null;
	}
	
	/**
	 * Builds a notification with a custom view.
	 */
	private Notification buildMiuiNotification(int nid, String tickerText, String title, String text, int iconId, NotificationInfo info, PendingIntent pIntent) {
		// Unlike buildNotification, it sets the ticker on the builder and registers no button
		// click intent, so the whole notification opens pIntent.
		Notification notification;
		try {
			Class<?> NBuilderClz = Class.forName("android.app.Notification$Builder");
			Constructor<?> constructor = NBuilderClz.getDeclaredConstructor(new Class<?>[]{Context.class});
			constructor.setAccessible(true);
			Object notificationBuilder = constructor.newInstance(new Object[]{context});
			//setSmallIcon
			Class<?>[] sicParam = {int.class};
			Method setSmallIcon = NBuilderClz.getDeclaredMethod("setSmallIcon", sicParam);
			Class<?>[] stParam = {CharSequence.class};
			Method setTicker = NBuilderClz.getDeclaredMethod("setTicker", stParam);
			//setAutoCancel
			Class<?>[] acParam = {boolean.class};
			Method setAutoCancel = NBuilderClz.getDeclaredMethod("setAutoCancel", acParam);
			//setContentIntent
			Class<?>[] intentParam = {PendingIntent.class};
			Method setContentIntent = NBuilderClz.getDeclaredMethod("setContentIntent", intentParam);
			//setContent
			Class<?>[] contentParam = {RemoteViews.class};
			Method setContent = NBuilderClz.getDeclaredMethod("setContent", contentParam);
			//getNotification
			Method getNotification = NBuilderClz.getDeclaredMethod("getNotification");
			
			setSmallIcon.invoke(notificationBuilder, iconId);
			setTicker.invoke(notificationBuilder, tickerText);
			setAutoCancel.invoke(notificationBuilder, true);
			setContentIntent.invoke(notificationBuilder, pIntent);
				
			RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.intl_miui_custom_notification);
			
			rv.setImageViewResource(R.id.imagenotileft, iconId);
			rv.setTextViewText(R.id.title, title);
			rv.setTextViewText(R.id.text, text);
			
			setContent.invoke(notificationBuilder, rv);
			notification = (Notification) getNotification.invoke(notificationBuilder);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
            
		} catch (Exception e) {
			// On any reflection failure, a plain notification is both returned and posted directly
			// under nid.
			e.printStackTrace();
			notification = new Notification(iconId, tickerText, System.currentTimeMillis());
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.setLatestEventInfo(this.context, title, text, pIntent);
			
			showNotification(nid, iconId, title, text, tickerText, pIntent);
		}
		return notification;
	}

	/**
	 * Only ids 131 to 134 and 202 produce an event; any other id returns null and nothing is
	 * reported. Within each pair, the even action code marks the custom-layout path and the odd
	 * one the plain path, e.g. 132 gives 4 or 3, 134 gives 8 or 7, and 202 gives 2 or 1. For the
	 * URL ids, info must be non-null because its packageName is read.
	 */
	private ReportEvent createReport(int ntfId, boolean isActiveMode, NotificationInfo info) {
		ReportEvent event = null;
		if (ntfId == 134) {
			int actionId = isActiveMode ? 0x08 : 0x07;
			UrlCleanEvent e = new UrlCleanEvent(actionId, 3, info.packageName, "");
			e.setPushId(StringResolver.getPushId(SOURCE_TYPE));
			event = e;
		} else if (ntfId == 131) {
			int actionId = isActiveMode ? 0x02 : 0x01;
			UrlCleanEvent e = new UrlCleanEvent(actionId, 3, info.packageName, "");
			e.setPushId(StringResolver.getPushId(SOURCE_TYPE));
			event = e;
		} else if (ntfId == 132) {
			int actionId = isActiveMode ? 0x04 : 0x03;
			UrlCleanEvent e = new UrlCleanEvent(actionId, 3, info.packageName, "");
			e.setPushId(StringResolver.getPushId(SOURCE_TYPE));
			event = e;
		} else if (ntfId == 133) {
			int actionId = isActiveMode ? 0x06 : 0x05;
			UrlCleanEvent e = new UrlCleanEvent(actionId, 3, info.packageName, "");
			e.setPushId(StringResolver.getPushId(SOURCE_TYPE));
			event = e;
		} else if(ntfId == 202) {
			int actionId = isActiveMode? 2: 1;
			event = new UpLibEvent(actionId, 3);
		}

		return event;
	}

	/**
	 * Cancels each id in turn through cancelNotification, so each is also dropped from activeIds.
	 */
	private void cancelAll(int[] nids) {
		for (int nid : nids) {
			cancelNotification(nid);
		}
	}

	/**
	 * Cancels and forgets an id under the singleton's monitor. Failures from the manager are
	 * swallowed, so the activeIds cleanup still runs. An id that was never posted leaves activeIds
	 * unchanged.
	 */
	public void cancelNotification(int nid) {
		synchronized (instance) {
			try {
				notificationManager.cancel(nid);
			} catch (Exception e) {
			}
			if(activeIds.contains(nid)) {
				// Integer.valueOf makes this call remove(Object) rather than remove(int index),
				// which would treat nid as a position.
				activeIds.remove(Integer.valueOf(nid));
			}
		}
	}
	/**
	 * Cancels only ids that still have a task in pendingRunnables; an id with no entry there is
	 * left alone.
	 */
	public void cancelNotificationPair(int nid1, int nid2) {

		removePendingPair(nid1, nid2);
	}

	/**
	 * Posts a plain notification with when = 0 under the given id. The large-icon drawable passed
	 * in is mapped to its status-bar counterpart for the small icon, and an icon missing from the
	 * table is used unchanged. A SecurityException from the post is printed and otherwise ignored.
	 */
	private void showNotification(int id, int icon, String title, String desc, String ticket, PendingIntent pIntent) {

		Notification note = new Notification();
		note.tickerText = ticket;
		note.when = 0;
		note.icon = icon;
		
		switch(icon){
		case R.drawable.intl_notification_antiharass_icon:
			note.icon = R.drawable.intl_statusbar_antiharass_icon;
			break;
		case R.drawable.intl_notification_danger_icon:
			note.icon = R.drawable.intl_statusbar_danger_icon;
			break;
		case R.drawable.intl_notification_normal_icon:
			note.icon = R.drawable.intl_statusbar_normal_icon;
			break;
		case R.drawable.intl_notification_risk_icon:
			note.icon = R.drawable.intl_statusbar_risk_icon;
			break;
		case R.drawable.intl_notification_safe_icon:
			note.icon = R.drawable.intl_statusbar_safe_icon;
			break;
		case R.drawable.intl_notification_scanning_icon:
			note.icon = R.drawable.intl_statusbar_scanning_icon;
			break;
		}
		
		note.setLatestEventInfo(context, title, desc, pIntent);
		try {
			notificationManager.notify(id, note);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the two ids independently. If a task is registered for an id, it is removed from the
	 * handler, that notification is cancelled and the entry is dropped. cancelNotification takes
	 * the singleton's monitor while pendingRunnables is held, so the two locks nest in that order
	 * here.
	 */
	private void removePendingPair(int nid1, int nid2) {
		synchronized (pendingRunnables) {
			Runnable runnable = pendingRunnables.get(nid1);
			if (runnable != null) {
				handler.removeCallbacks(runnable);
				cancelNotification(nid1);
				pendingRunnables.remove(nid1);
			}
			Runnable runnable2 = pendingRunnables.get(nid2);
			if (runnable2 != null) {
				handler.removeCallbacks(runnable2);
				cancelNotification(nid2);
				pendingRunnables.remove(nid2);
			}
		}
	}

	/**
	 * Registers a NotificationRemoveTask for nid, replacing any map entry for that id, and posts
	 * it on the main handler only when delay is positive. With a delay of 0 or less, the entry
	 * only marks the id as pending until removePendingPair clears it.
	 */
	private void schedulePending( int nid, long delay) {
		synchronized (pendingRunnables) {
			Runnable run = new NotificationRemoveTask( this, nid);

			pendingRunnables.put( nid, run);

			if (delay > 0) {
				handler.postDelayed(run, delay);
			}
		}
	}
	
	/**
	 * Dispatches on nid and may post companion notifications and schedule tasks before returning.
	 * sendNotification posts the returned value under nid; null means nothing more is posted. That
	 * happens for unknown ids, always for 500, for 313 and 506 unless a device check passes, and
	 * for 504 when there is nothing to report. The empty intent declared here is the target case
	 * 502 uses when no launch intent is found.
	 */
	private Notification buildNotificationForType(int nid, String tickerText, String title, String text, NotificationInfo info) {
		Notification notification = null;

		PendingIntent pIntent;
		Intent intent = new Intent();
		switch (nid) {
			case 131: {
				ReportSender.getInstance().report(new ActionReportEvent(0, 6));
				// Clears the ids listed in URL_CLEAN_NOTIFICATION_IDS before building this one.
				cancelAll(CommonConstants.URL_CLEAN_NOTIFICATION_IDS);
				notification = buildNotification(nid, tickerText, title, text, info);
				break;
			}
			case 132: {
				ReportSender.getInstance().report(new ActionReportEvent(0, 10));
				cancelAll(CommonConstants.URL_CLEAN_NOTIFICATION_IDS);
				notification = buildNotification(nid, tickerText, title, text, info);
				break;
			}
			case 133: {
				ReportSender.getInstance().report(new ActionReportEvent(0, 12));
				cancelAll(CommonConstants.URL_CLEAN_NOTIFICATION_IDS);
				notification = buildNotification(nid, tickerText, title, text, info);
				break;
			}
			case 134: {
				ReportSender.getInstance().report(new ActionReportEvent(0, 13));
				cancelAll(CommonConstants.URL_CLEAN_NOTIFICATION_IDS);
				notification = buildNotification(nid, tickerText, title, text, info);
				// A dismissal broadcast goes to DeleteNotifyReceiver with the URL-clean type.
				// Dereferencing the result is possible because buildNotification assigns a
				// notification on both of its paths.
				Intent close = new Intent(context, DeleteNotifyReceiver.class);
				close.putExtra(DeleteNotifyReceiver.EXTRA_TYPE, DeleteNotifyReceiver.TYPE_URL_CLEAN);
				notification.deleteIntent = PendingIntent.getBroadcast(context, 0, close,0);			
				break;
			}
			case 202: {
				ReportSender.getInstance().report(new ActionReportEvent(0, 7));
				notification = buildNotification(nid, tickerText, title, text, info);
				break;
			}
			case 301: {
				String ticker;
				// For example, two successive calls with ticker "Scan done" give "Scan done " and
				// then "Scan done".
				if (toggleFlag == 0) {
					ticker = tickerText + " ";
					toggleFlag = 1;
				} else {
					toggleFlag = 0;
					ticker = tickerText;
				}
				notification = new Notification(R.drawable.intl_notification_safe_icon, null, 0L);
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				intent = new Intent();
				// Empty intent with request code 301. Case 304 uses the same code and an equal
				// empty intent, so the two share one PendingIntent under FLAG_UPDATE_CURRENT.
				pIntent = PendingIntent.getActivity(
						this.context,
						301,
						intent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.setLatestEventInfo(context, title, text, pIntent);
				// The companion is posted under 301, the same id sendNotification then uses, so
				// the returned notification replaces it.
				showNotification(301, R.drawable.intl_notification_safe_icon, title, text, ticker, pIntent);
				if (DeviceModelUtil.isXiaomi() || DeviceModelUtil.isHuawei() || DeviceModelUtil.isHtc()) {
					notification = createNotification(301, ticker, title, text, R.drawable.intl_notification_safe_icon, info, pIntent);
				}
				break;
			}
			// No companion is posted here; the plain notification with the scanning icon is
			// returned as it is.
			case 304: {
				notification = new Notification(R.drawable.install_scanning, tickerText, System.currentTimeMillis());
				notification.flags = Notification.FLAG_AUTO_CANCEL;

				intent = new Intent();
				pIntent = PendingIntent.getActivity(this.context, 301, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.setLatestEventInfo(context, title, text, pIntent);
				break;
			}
			case 312: {
				ActionReportEvent event = new ActionReportEvent(0);
				event.setAction(0x02);
				ReportSender.getInstance().report(event);
				notification = new Notification(R.drawable.intl_notification_antiharass_icon, tickerText, System.currentTimeMillis());
				intent = new Intent(context, AntiharassActivity.class);
				intent.putExtra("type", "fromNotification");

				pIntent = PendingIntent.getActivity(this.context, nid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(context, title, text, pIntent);

				showNotification(312, R.drawable.intl_notification_antiharass_icon, title, text, tickerText, pIntent);
				if (DeviceModelUtil.isXiaomi() || DeviceModelUtil.isHuawei() || DeviceModelUtil.isHtc()) {
					notification = createNotification(312, tickerText, title, text, R.drawable.intl_notification_antiharass_icon, info, pIntent);
				}

				break;
			}
			// Unless a device check passes, only the companion under 313 and its task are created
			// and the returned value stays null.
			case 313: {
				intent = new Intent();
				pIntent = PendingIntent.getActivity(this.context, 313, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				showNotification(313, R.drawable.intl_notification_safe_icon, title, text, tickerText, pIntent);
				if (DeviceModelUtil.isXiaomi() || DeviceModelUtil.isHuawei() || DeviceModelUtil.isHtc()) {
					notification = createNotification(313, tickerText, title, text, R.drawable.intl_notification_safe_icon, info, pIntent);
				}
				schedulePending(313, DELAY_MS);
				break;
			}
			case 314: {
				notification = new Notification(R.drawable.intl_notification_safe_icon, tickerText, System.currentTimeMillis());
				intent = new Intent(context, ReportResultSafeActivity.class);

				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The app extras come from info only when it is non-null; the activity still opens
				// without them.
				if(info != null) {
					intent.putExtra("appname", info.appName);
					intent.putExtra("apppath", info.appPath);
					intent.putExtra("apppkg", info.packageName);
				}
				pIntent = PendingIntent.getActivity(this.context, nid, intent,PendingIntent.FLAG_UPDATE_CURRENT);
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(context, title, text, pIntent);

				showNotification(314, R.drawable.intl_notification_safe_icon, title, text, tickerText, pIntent);
				if (DeviceModelUtil.isXiaomi() || DeviceModelUtil.isHuawei() || DeviceModelUtil.isHtc())
					notification = createNotification(314, tickerText, title, text, R.drawable.intl_notification_safe_icon, info, pIntent);
				break;
			}
			case 315: {
				notification = new Notification(R.drawable.intl_notification_safe_icon, tickerText, System.currentTimeMillis());

				intent = new Intent(context, ScanMainActivity.class);
				intent.putExtra("enter", 2);
				intent.putExtra("enter_from", 4);

				pIntent = PendingIntent.getActivity(this.context, nid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(context, title, text, pIntent);

				showNotification(315, R.drawable.intl_notification_safe_icon, title, text, tickerText, pIntent);
				if (DeviceModelUtil.isXiaomi() || DeviceModelUtil.isHuawei() || DeviceModelUtil.isHtc()) {
					notification = createNotification(315, tickerText, title, text, R.drawable.intl_notification_safe_icon, info, pIntent);
				}

				break;
			}
			case 316: {
				notification = new Notification(R.drawable.intl_notification_risk_icon, tickerText, System.currentTimeMillis());
				intent = new Intent(context, ScanMainActivity.class);
				// The ticker text itself is passed as the from extra.
				intent.putExtra("from", tickerText);
				intent.putExtra("enter_from", 6);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				pIntent = PendingIntent.getActivity(this.context, nid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(context, title, text, pIntent);

				showNotification(316, R.drawable.intl_notification_risk_icon, title, text, tickerText, pIntent);
				if (DeviceModelUtil.isXiaomi() || DeviceModelUtil.isHuawei() || DeviceModelUtil.isHtc()) {
					notification = createNotification(316, tickerText, title, text, R.drawable.intl_notification_risk_icon, info, pIntent);
				}
				break;
			}
			case 317: {
				notification = new Notification(R.drawable.intl_notification_risk_icon, tickerText, System.currentTimeMillis());
				// With the store app installed, the intent targets its main activity explicitly,
				// and a market details URI replaces the web URI set first. Otherwise a browsable
				// VIEW of the web details page is used. Both branches use request code nid.
				if(AppUtils.isPackageInstalled("com.android.vending")){
					DebugLog.log(TAG, "进入GooglePlay");
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.alterel.security.heartbleed" + "&referrer=utm_source%3D" + "push_by_cms"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
					String newUri = "market://details?id=" + "com.alterel.security.heartbleed" + "&referrer=utm_source%3D" + "push_by_cms";
					intent.setData(Uri.parse(newUri));
					pIntent = PendingIntent.getActivity(this.context, nid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				}else{
					DebugLog.log(TAG, "android默认自带浏览器");
					String newUri = "https://play.google.com/store/apps/details?id=" + "com.alterel.security.heartbleed";
					Uri url = Uri.parse(newUri);
					intent = new Intent(Intent.ACTION_VIEW, url);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					pIntent = PendingIntent.getActivity(this.context, nid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				}

				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(context, title, text, pIntent);

				showNotification(317, R.drawable.intl_notification_risk_icon, title, text, tickerText, pIntent);
				if (DeviceModelUtil.isXiaomi() || DeviceModelUtil.isHuawei() || DeviceModelUtil.isHtc())
					notification = createNotification(317, tickerText, title, text, R.drawable.intl_notification_risk_icon, info, pIntent);
				break;
			}
			// Posts only a companion under 501 and schedules its task. notification stays null, so
			// sendNotification returns after building.
			case 500: {
				intent = new Intent();
				showNotification(501, R.drawable.intl_notification_scanning_icon, title, text, tickerText,
						PendingIntent.getActivity(this.context, 501, intent, PendingIntent.FLAG_UPDATE_CURRENT));
				schedulePending(501, DELAY_MS);
				break;
			}
			// Opens the installed app named by info.packageName when a launch intent exists;
			// otherwise pIntent wraps the empty intent declared above. Either way the request code
			// ends up 502. With no launch intent, a notification is returned only when a device
			// check passes. With one, the result is the app-lock guide notification, a plain
			// launch notification, or the custom build when a device check passes and no guide was
			// chosen.
			case 502: {
				ActionReportEvent event = new ActionReportEvent(0);
				event.setAction(0x01);
				ReportSender.getInstance().report(event);
				// Removes any tasks still pending for 502 and 503 from an earlier call, cancelling
				// those notifications, before new ones are posted.
				removePendingPair(502, 503);
				String pkgName = null;
				if (info != null) {
					pkgName = info.packageName;
				}
				boolean hasLaunchIntent = false;
				Intent launchIntent = null;
				if (!TextUtils.isEmpty(pkgName)) {
					try {
						// Lookup failures are swallowed and treated as having no launch intent.
						launchIntent = this.context.getPackageManager().getLaunchIntentForPackage(pkgName);
					} catch (Exception e) {
					}
					if (launchIntent != null) {
						hasLaunchIntent = true;
					}
				}
				int requestCode = 502;
				if (hasLaunchIntent) {
					requestCode = getNotificationId(info);
				} else {
					launchIntent = intent;
				}
				pIntent = PendingIntent.getActivity(this.context, requestCode, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				boolean isGuideShown = false;
				Notification launchNotification;
				if (hasLaunchIntent) {
					// The guide notification is chosen only for a recommended app with guide-lock
					// enabled that is not already in the configured list.
					if (AppLockUtil.isRecommendedApp(pkgName) && AppLockUtil.isGuideLockEnabled() && !AppLockUtil.isInConfiguredList(pkgName)) {
						launchNotification = buildApplockGuideNotification(this.context, title, text, pkgName, requestCode, pIntent);
						launchNotification.flags = Notification.FLAG_AUTO_CANCEL;
						isGuideShown = true;
					} else {
						launchNotification = new Notification(R.drawable.intl_notification_safe_icon, null, 0L);
						launchNotification.flags = Notification.FLAG_AUTO_CANCEL;
						launchNotification.setLatestEventInfo(this.context, title, text, pIntent);
					}
				} else {
					launchNotification = null;
				}
				// The companion under 503 wraps a new empty intent with the same request code. It
				// therefore shares pIntent when no launch intent was found, and is a separate
				// PendingIntent otherwise.
				showNotification(503, R.drawable.intl_notification_safe_icon, title, text, tickerText,
						PendingIntent.getActivity(this.context, requestCode, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
				notification = !isGuideShown && (DeviceModelUtil.isXiaomi() || DeviceModelUtil.isHuawei() || DeviceModelUtil.isHtc())
						? createNotification(503, tickerText, title, text, R.drawable.intl_notification_safe_icon, info, pIntent)
						: launchNotification;
				// The companion's task runs after 200 ms; the task for 502 is posted after one
				// minute.
				schedulePending(503, DELAY_MS);
				schedulePending(requestCode, 60000L);
				break;
			}
			// An empty text means a refresh. It goes on only if an earlier 504 call left its
			// marker, and then it skips the companion. removePendingPair next cancels the showing
			// 504 (and a pending 505) before the counts are read and the notification rebuilt. The
			// marker is registered again at the end with a -1 delay, so it is never posted.
			case 504: {
				boolean showBackup = true;

				if (TextUtils.isEmpty(text)) {
					synchronized (pendingRunnables) {
						Runnable old = pendingRunnables.get(504);
						if (old == null)
							return null;
						showBackup = false;
					}
				}
				
				// remove pending message 
				removePendingPair(504, 505);

				ScanListManager.getInstance().clearAll();
				int totalCount = ScanListManager.getInstance().totalCount();
				int virusCount = ScanListManager.getInstance().virusCount();
				int riskCount = ScanListManager.getInstance().riskCount();
				int protections = ScanListManager.countProtections();
				int disabledSettings = ScanListManager.countDisabledSettings();
				int ignoredApps = ScanListManager.getInstance().countIgnoredApps();
				boolean hasRiskyUrl = ScanListManager.hasRiskyUrl();
				
				// For example, hasRiskyUrl true, totalCount 2, protections 0, disabledSettings 1
				// and ignoredApps 0 give 1 + 2 + 0 + 1 + 0 = 4 problems.
				int problems = (hasRiskyUrl ? 1 : 0) + (totalCount + protections + disabledSettings + ignoredApps);

				// forceShow guarantees a notification: problems 1 and virusCount 1 get past the
				// zero check, and state 2 is forced further down.
				if(info != null && info.forceShow){
					virusCount = 1;
					problems = 1;
				}
				
				if (problems == 0) {
					return null;
				}

				// The widget broadcast and the stored count happen only when a category other than
				// the risky URL is non-zero. Apps or protections send the danger action; otherwise
				// disabled settings or ignored apps send the risk action. In the 4-problem
				// example, totalCount 2 sends the danger action with 4.
				if (totalCount > 0 || protections > 0) {
					Intent riskyIntent = new Intent();
					riskyIntent.setAction("ks.cm.antivirus_x86.widget.ACTION_DANGER");
					riskyIntent.putExtra("extra_to_problems", problems);
					GlobalPref.getInstance().setProblemCount(problems);
					context.sendBroadcast(riskyIntent);
				} else if (disabledSettings > 0 || ignoredApps > 0) {
					Intent riskyIntent = new Intent();
					riskyIntent.setAction("ks.cm.antivirus_x86.widget.ACTION_RISK");
					riskyIntent.putExtra("extra_to_problems", problems);
					GlobalPref.getInstance().setProblemCount(problems);
					context.sendBroadcast(riskyIntent);
				}

				String body;
				if (protections == 0 && disabledSettings == 0 && ignoredApps == 0
						&& !hasRiskyUrl && (virusCount == 0 || riskCount == 0 || totalCount == virusCount)) {
					// This is the virus wording: either viruses with no risky apps, or every
					// counted app is a virus. The else branch needs riskCount > 0 and no viruses;
					// any other mix takes the generic subtitle below.
					if (riskCount == 0 && virusCount != 0 || totalCount != 0 && totalCount == virusCount) {
						// With no text supplied, the first scanned app's label names the
						// notification. A missing label returns null after the old 504 has already
						// been cancelled.
						if (TextUtils.isEmpty(text)) {
							String appName = ScanListManager.getInstance().getAppLabel(0);
							if (TextUtils.isEmpty(appName)) {
								return null;
							}
							text = AppUtils.formatAppName(appName);
						}
						// For example, totalCount 3, virusCount 3 and riskCount 0 reach this
						// branch, and since virusCount is above 1 the multi subtitle gets the name
						// and 3.
						if (virusCount == 1) {
							body = context.getString(R.string.intl_install_monitor_notification_virus_subtitle, text);
						} else {
							body = context.getString(R.string.intl_install_monitor_notification_virus_multi_subtitle, text, virusCount);
						}
					} else {
						// For example, virusCount 0, riskCount 2 and totalCount 2 pass this guard,
						// and the multi adware subtitle gets the risky app's name and 2.
						if (virusCount != 0 || riskCount == 0) {
							return null;
						}
						if (TextUtils.isEmpty(text)) {
							String appName = ScanListManager.getInstance().getRiskAppLabel(0);
							if (TextUtils.isEmpty(appName)) {
								return null;
							}
							text = AppUtils.formatAppName(appName);
						}
						if (riskCount == 1) {
							body = context.getString(R.string.intl_install_monitor_notification_adware_subtitle, text);
						} else {
							body = context.getString(R.string.intl_install_monitor_notification_adware_multi_subtitle, text, riskCount);
						}
					}
				} else {
					// Used when any non-app category is present or viruses and risky apps are
					// mixed; the 4-problem example has a disabled setting, so this subtitle shows
					// 4.
					body = context.getString(R.string.intl_install_monitor_notification_scanning_dager_subtitle, problems);
				}

				Notification dangerNotification = new Notification(R.drawable.intl_notification_danger_icon, null, 0L);
				dangerNotification.flags = Notification.FLAG_AUTO_CANCEL;
				intent = new Intent(context, ScanMainActivity.class);

				// state becomes 2 when apps or protections are counted, 1 when only disabled
				// settings or ignored apps are, and otherwise stays 3 with the caller's title
				// kept.
				int state = 3;
				String headTitle;
				if (totalCount <= 0 && protections <= 0) {
					if (disabledSettings <= 0 && ignoredApps <= 0) {
						headTitle = title;
					} else {
						state = 1;
						headTitle = context.getString(R.string.intl_install_monitor_notification_appleak_title);
					}
				} else {
					state = 2;
					headTitle = context.getString(R.string.intl_install_monitor_notification_scanning_dager_title);
				}
				int finalState = info != null && info.forceShow ? 2 : state;

				intent.putExtra("enter", 2);
				intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				intent.putExtra("state", finalState);
				intent.putExtra("enter_from", 1);
				intent.putExtra("enter_page_from", 16);
				// Request code 504 is fixed, so each rebuild updates the same PendingIntent with
				// the new state extra.
				pIntent = PendingIntent.getActivity(this.context, 504, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				dangerNotification.setLatestEventInfo(context, headTitle, body, pIntent);

				if (showBackup) {
					showNotification(505, R.drawable.intl_notification_danger_icon, headTitle, body, tickerText, pIntent);
					schedulePending(505, DELAY_MS);
				}
				// The custom build receives 505 as its id, so its reflection catch block posts
				// under 505, while sendNotification posts the result under 504.
				notification = !DeviceModelUtil.isXiaomi() && !DeviceModelUtil.isHuawei() && !DeviceModelUtil.isHtc()
						? dangerNotification
						: createNotification(505, tickerText, headTitle, body, R.drawable.intl_notification_danger_icon, info, pIntent);

				schedulePending(504,
						-1);
				break;
			}
			// Same pattern as 313: the companion goes under 507 with its own request code 507, and
			// a notification is returned only when a device check passes.
			case 506: {
				intent = new Intent();
				pIntent = PendingIntent.getActivity(this.context, 507, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				showNotification(507, R.drawable.intl_notification_safe_icon, title, text, tickerText, pIntent);
				if (DeviceModelUtil.isXiaomi() || DeviceModelUtil.isHuawei() || DeviceModelUtil.isHtc()) {
					notification = createNotification(507, tickerText, title, text, R.drawable.intl_notification_safe_icon, info, pIntent);
				}
				schedulePending(507, DELAY_MS);
				break;
			}
			// 600, 602 and 604 report sub-actions 1, 2 and 3 under action 3 before the reminder is
			// built.
			case 600:
			case 602:
			case 604: {
				ActionReportEvent event = new ActionReportEvent(0);
				int subAction = 0;
				switch (nid) {
					case 600:
						subAction = 1;
						break;
					case 602:
						subAction = 2;
						break;
					case 604:
						subAction = 3;
						break;
					default:
						break;
				}
				event.setAction(0x03);
				event.setSubAction(subAction);
				ReportSender.getInstance().report(event);
				notification = buildScanReminder(nid, tickerText, title, text);
				break;
			}
			// The returned notification uses the risk icon, while the companion and the custom
			// build use the safe icon.
			case 700: {
				notification = new Notification(R.drawable.intl_notification_risk_icon, tickerText, System.currentTimeMillis());
				intent = new Intent();
				intent.setAction("ks.cm.antivirus_x86.news");
				pIntent = PendingIntent.getActivity(this.context, nid, intent,PendingIntent.FLAG_UPDATE_CURRENT);
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(context, title, text, pIntent);
				showNotification(700, R.drawable.intl_notification_safe_icon, title, text, tickerText, pIntent);
				if(DeviceModelUtil.isXiaomi() || DeviceModelUtil.isHuawei() || DeviceModelUtil.isHtc()){
					notification = createNotification(700, tickerText, title, text, R.drawable.intl_notification_safe_icon, info, pIntent);
				}
				break;
			}
			case 800: {
				notification = new Notification(R.drawable.intl_notification_risk_icon, tickerText, System.currentTimeMillis());
				intent = new Intent(context, SplashActivity.class);
				pIntent = PendingIntent.getActivity(this.context, nid, intent,PendingIntent.FLAG_UPDATE_CURRENT);
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(context, title, text, pIntent);
				
				showNotification(800, R.drawable.intl_notification_risk_icon, title, text, tickerText, pIntent);
				if(DeviceModelUtil.isXiaomi() || DeviceModelUtil.isHuawei() || DeviceModelUtil.isHtc()){
					notification = createNotification(800, tickerText, title, text, R.drawable.intl_notification_risk_icon, info, pIntent);
				}

				break;
			}
			case 801: { 
				notification = new Notification(R.drawable.intl_notification_risk_icon,tickerText,System.currentTimeMillis());
				new Intent(this.context, SplashActivity.class);
				intent = new Intent(this.context,ScanMainActivity.class);
				intent.putExtra("enter", 2);
				if(info != null && info.forceShow) {
					intent.putExtra("enter_from_hot_news", true);
				}
				pIntent = PendingIntent.getActivity(this.context, nid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(context, title, text, pIntent);
				
				showNotification(801, R.drawable.intl_notification_risk_icon, title, text, tickerText, pIntent);
				if(DeviceModelUtil.isXiaomi() || DeviceModelUtil.isHuawei() || DeviceModelUtil.isHtc()){
					notification = createNotification(801, tickerText, title, text, R.drawable.intl_notification_risk_icon, info, pIntent);
				}
				
				break;
			}
			case 802: {
				ReportSender.getInstance().report(new ActionReportEvent(0, 11));
				notification = new Notification(R.drawable.intl_notification_danger_icon, tickerText, System.currentTimeMillis());
				new Intent(this.context, SplashActivity.class);
				intent = new Intent(this.context, ScanMainActivity.class);
				intent.putExtra("enter", 2);
				intent.putExtra("enter_from", 10);
				pIntent = PendingIntent.getActivity(this.context, nid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(context, title, text, pIntent);
				break;
			}
			case 803: {
				ReportSender.getInstance().report(new ActionReportEvent(0, 9));
				notification = new Notification(R.drawable.intl_notification_normal_icon, tickerText, System.currentTimeMillis());
				intent = new Intent(context, CloudIdentifyResultActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// Whenever info is non-null, info.intent must be too, because its extras are
				// copied without a check.
				if(info != null) {
					intent.putExtras(info.intent.getExtras());
					intent.putExtra("enter_from", "enter_from_notification");
				}
				pIntent = PendingIntent.getActivity(this.context, nid, intent,PendingIntent.FLAG_UPDATE_CURRENT);
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(context, title, text, pIntent);
				break;
			}
			case 900: {

				notification = new Notification(R.drawable.intl_notification_normal_icon, tickerText, 0L);
				intent = new Intent(context, CMBPromoteActivity.class);
				pIntent = PendingIntent.getActivity(this.context, nid, intent,PendingIntent.FLAG_UPDATE_CURRENT);
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(context, title, text, pIntent);
				
				showNotification(900, R.drawable.intl_notification_normal_icon, title, text, tickerText, pIntent);
				if(DeviceModelUtil.isXiaomi() || DeviceModelUtil.isHuawei() || DeviceModelUtil.isHtc()){
					notification = createNotification(900, tickerText, title, text, R.drawable.intl_notification_normal_icon, info, pIntent);
				}
				break;
			}
			// Always returns a plain notification with sound and lights. Request code 0 with
			// FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent, so holders of the
			// old one can no longer send it.
			case 1100: {
				Intent applockIntent = new Intent(context, AppLockRecommendedAppActivity.class);
				if (info != null) {
					applockIntent.putExtra("notification_app", info.packageName);
					applockIntent.putExtra("notification_clsname", info.appName);
				}
				applockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
						Intent.FLAG_ACTIVITY_CLEAR_TOP |
						Intent.FLAG_ACTIVITY_CLEAR_TASK);
					
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, applockIntent, PendingIntent.FLAG_CANCEL_CURRENT);

				notification = new Notification();
				notification.icon = R.drawable.main_icon;
				notification.tickerText = title;
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
				notification.setLatestEventInfo(context, title, context.getString(R.string.intl_applock_notification_subtitle), contentIntent);
				break;
			}
			default:
				break;
		}

		return notification;
	}
	
	/**
	 * Maps 600, 602 and 604 to the safe, risk and danger icons and to companion ids 601, 603 and
	 * 605, which are posted and given a 200 ms task. Any other id returns null before anything is
	 * posted. The returned notification has no ticker, and the caller posts it under the original
	 * id.
	 */
	private Notification buildScanReminder(int nid, String tickerText, String title, String message) {
		int icon = 0;
		int newNId = 0;
		switch (nid) {
			case 600: {
				icon = R.drawable.intl_notification_safe_icon;
				newNId = 601;
				break;
			}
			case 602: {
				icon = R.drawable.intl_notification_risk_icon;
				newNId = 603;
				break;
			}
			case 604: {
				icon = R.drawable.intl_notification_danger_icon;
				newNId = 605;
				break;
			}
			default: {
				return null;
			}
		}
		
		Notification notification = new Notification(
				icon,
				null,
				0L);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent(context, ScanMainActivity.class);
		int enterFrom = 1;
		int state = 3;
		// 600 keeps state 3 and enter 1, 602 gives state 1 and enter 2, and 604 gives state 2 and
		// enter 2; enter_from is 2 for all of them.
		switch (nid) {
			case 600: {
				break;
			}
			case 602: {
				state = 1;
				enterFrom = 2;
				break;
			}
			case 604: {
				state = 2;
				enterFrom = 2;
				break;
			}
			default: {
				enterFrom = 0;
				break;
			}
		}
		intent.putExtra("enter", enterFrom);
		intent.putExtra("state", state);
		intent.putExtra("enter_from", 2);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		PendingIntent pIntent = PendingIntent.getActivity(this.context, nid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, message, pIntent);

		showNotification(newNId, icon, title, message, tickerText,
				pIntent);
		schedulePending(newNId, DELAY_MS);

		return notification;
	}
	
	/**
	 * Returns 502 whatever info holds, so callers get the same id and request code that case 502
	 * itself uses.
	 */
	private int getNotificationId(NotificationInfo info) {
		return 502;		
	}
	
	/**
	 * Builds a max-priority custom notification whose body and button both open
	 * AppLockGuideLockDialog for pkgName with request code nid. The button intent gets an action
	 * added after the body PendingIntent is created, so the two intents are unequal and stay
	 * separate PendingIntents despite the shared code. On any reflection failure it returns a
	 * plain notification that opens the caller's pIntent.
	 */
	private Notification buildApplockGuideNotification(
			Context context, String title, String text, String pkgName, 
			int nid, PendingIntent pIntent) {
		
		Intent intent = new Intent(this.context, AppLockGuideLockDialog.class);
		intent.putExtra("pkg", pkgName);
		Notification notification;
		
		try {
			Class<?> NBuilderClz = Class.forName("android.app.Notification$Builder");
			Constructor<?> constructor = NBuilderClz.getDeclaredConstructor(new Class<?>[]{Context.class});
			constructor.setAccessible(true);
			Object notificationBuilder = constructor.newInstance(new Object[]{this.context});
			//setSmallIcon
			Class<?>[] sicParam = {int.class};
			Method setSmallIcon = NBuilderClz.getDeclaredMethod("setSmallIcon", sicParam);
			Class<?>[] stParam = {CharSequence.class};
			Method setTicker = NBuilderClz.getDeclaredMethod("setTicker", stParam);
			//setAutoCancel
			Class<?>[] acParam = {boolean.class};
			Method setAutoCancel = NBuilderClz.getDeclaredMethod("setAutoCancel", acParam);
			//setContentIntent
			Class<?>[] intentParam = {PendingIntent.class};
			Method setContentIntent = NBuilderClz.getDeclaredMethod("setContentIntent", intentParam);
			//setContent
			Class<?>[] contentParam = {RemoteViews.class};
			Method setContent = NBuilderClz.getDeclaredMethod("setContent", contentParam);
			//getNotification
			Method getNotification = NBuilderClz.getDeclaredMethod("getNotification");
			//setPriority
			Class<?>[] piParam = {int.class};
			Method setPriority = NBuilderClz.getDeclaredMethod("setPriority", piParam);
			
			setSmallIcon.invoke(notificationBuilder, R.drawable.intl_statusbar_safe_icon);
			setTicker.invoke(notificationBuilder, title);
			setAutoCancel.invoke(notificationBuilder, true);
			setContentIntent.invoke(notificationBuilder, PendingIntent.getActivity(this.context, nid, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			setPriority.invoke(notificationBuilder, Notification.PRIORITY_MAX);
				
			RemoteViews rv = new RemoteViews(this.context.getPackageName(), R.layout.intl_notification_applock_guidelock);			
			intent.setAction("ks.cm.antivirus.applock.notification.action_button");
			intent.putExtra("extra_notification_id", nid);
			rv.setOnClickPendingIntent(R.id.btnRight, PendingIntent.getActivity(this.context, nid, intent, PendingIntent.FLAG_UPDATE_CURRENT));			
			rv.setImageViewResource(R.id.imagenotileft, R.drawable.intl_notification_safe_icon);
			rv.setTextViewText(R.id.title, title);
			rv.setTextViewText(R.id.text, text);
			rv.setTextViewText(R.id.btnRight, this.context.getString(R.string.intl_applock_guidelock_launch_from_notification));
			
			setContent.invoke(notificationBuilder, rv);
			notification = (Notification) getNotification.invoke(notificationBuilder);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			
			// Sent only when the custom build succeeds; the catch path reports nothing.
			AppLockReport.reportNotification(10, 1);
		} catch (Exception e) {
			notification = new Notification(R.drawable.intl_notification_safe_icon, null, 0L);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.setLatestEventInfo(this.context, title, text, pIntent);
		}
		return notification;
	}
}
