/*
 * Shows the lock screen on app entry whenever the mobile-data setting differs from the last value
 * seen. The setting is read by reflection through a ConnectivityManager getter. The constructor
 * looks up that method once and records the starting value.
 */
package ks.cm.antivirus.applock;

import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;

import com.alterel.util.DebugLog;

import java.lang.reflect.Method;

import ks.cm.antivirus.main.MobileDubaApplication;

public class MobileDataLocker extends BaseLocker {

	private static String TAG = "AppLock.MobileDataChecker";
	
	private ConnectivityManager connectivityManager;
	private Method mobileDataMethod;
	
	private boolean lastMobileDataEnabled;
	
	private int logCounter = 0;
	
	public MobileDataLocker() {
		try {
			connectivityManager = (ConnectivityManager) MobileDubaApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			final Class<?> c = Class.forName(connectivityManager.getClass().getName());
			mobileDataMethod = c.getDeclaredMethod("getMobileDataEnabled");
			mobileDataMethod.setAccessible(true);
		} catch (Exception e) {
			DebugLog.log(TAG, "Unable to init MobileDataLocker");
		}
		lastMobileDataEnabled = readMobileDataEnabled();
	}
	
	/**
	 * Any reflection failure, including a null method, yields false.
	 */
	private boolean readMobileDataEnabled() {
		boolean mobileDataEnabled = false;
		try {
			mobileDataEnabled = (Boolean)mobileDataMethod.invoke(connectivityManager);
		} catch (Exception e) {}
		return mobileDataEnabled;
	}

	@Override
	public void onEnterApp(ComponentName component, String backToHost) {
		// The setting is read twice and the second read is stored. Only one change in ten is
		// logged: the counter logs at 0, skips 1 through 9, then wraps back to 0.
		if (readMobileDataEnabled() != lastMobileDataEnabled) {
			lastMobileDataEnabled = readMobileDataEnabled();
			if (logCounter == 0) {
				DebugLog.log(TAG, "MobileDataEnabled = " + lastMobileDataEnabled);
			}
			logCounter = (logCounter + 1) % 10;
			super.showLockUI();
		}
	}

	@Override
	public void onScreenChanged(boolean on) {
	}

}
