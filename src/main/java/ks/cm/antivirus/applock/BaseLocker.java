/*
 * Base for lockers that react to app entry and screen changes by opening the lock screen activity.
 * Subclasses implement the two abstract callbacks and call one of the three helpers, which differ
 * only in the flags and extras put on the intent.
 */
package ks.cm.antivirus.applock;

import android.content.ComponentName;
import android.content.Intent;

import com.alterel.util.DebugLog;

import ks.cm.antivirus.applock.ui.AppLockScreenActivity;
import ks.cm.antivirus.main.MobileDubaApplication;

public abstract class BaseLocker {
	
	private static String TAG = "AppLock.BaseLocker";

	abstract public void onEnterApp(ComponentName component, String backToHost);
	
	abstract public void onScreenChanged(boolean on);
	
	/**
	 * The activity is started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
	 * CLEAR_TASK starts the lock screen in a fresh task, and the package goes in the "pkg" extra.
	 */
	protected void showLockUIForPackage(String pkgName) {
		DebugLog.log(TAG, "showLockUI");
		Intent intent = new Intent(MobileDubaApplication.getInstance(), AppLockScreenActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("pkg", pkgName);
		MobileDubaApplication.getInstance().getApplicationContext().startActivity(intent);
	}
	
	/**
	 * Same as showLockUIForPackage, with the class name added under "classname".
	 */
	protected void showLockUIForComponent(ComponentName comp) {
		DebugLog.log(TAG, "showLockUI");
		Intent intent = new Intent(MobileDubaApplication.getInstance(), AppLockScreenActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("pkg", comp.getPackageName());
		intent.putExtra("classname", comp.getClassName());
		MobileDubaApplication.getInstance().getApplicationContext().startActivity(intent);
	}
	
	/**
	 * Sends no extras and sets only NEW_TASK, so an existing task of the lock activity is not
	 * cleared.
	 */
	protected void showLockUI() {
		DebugLog.log(TAG, "showLockUI");
		Intent intent = new Intent(MobileDubaApplication.getInstance(), AppLockScreenActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MobileDubaApplication.getInstance().getApplicationContext().startActivity(intent);
	}
}
