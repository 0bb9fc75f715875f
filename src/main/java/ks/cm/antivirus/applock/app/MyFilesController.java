/*
 * Shows the lock screen when the MyFiles main activity is resumed while this controller is active.
 * AppLocker adds it only when isMyFilesLockNeeded holds. deactivate, called from
 * AppLocker.applyMode, turns prompting off until the next screen-off or leave.
 */
package ks.cm.antivirus.applock.app;

import android.content.ComponentName;
import android.os.Build;

import java.util.HashMap;

import ks.cm.antivirus.applock.AppLocker;

public class MyFilesController implements AppLockAppController {
	
	public static final String MY_FILES_PACKAGE = "com.sec.android.app.myfiles";
	public static final String MY_FILES_MAIN_ACTIVITY = "com.sec.android.app.myfiles.MainActivity";
	public static final String GALLERY_PACKAGE = "com.cooliris.media";
	public static final String DEVICE_MODEL = "GT-I9070";
	
	private AppLocker.UIController uiController;
	private boolean active = true;
	
	public MyFilesController(AppLocker.UIController ui) {
		this.uiController = ui;
	}

	@Override
	public void onScreenOff(boolean topApp) {
		active = true;
		uiController.onLauncherEntered();
	}

	@Override
	public void onScreenOn(boolean topApp) {
		
	}

	@Override
	public void onEnterApp(ComponentName enterComp, ComponentName fromComp) {
		
	}

	@Override
	public void onLeaveApp(ComponentName leaveComp, ComponentName enterComp) {
		active = true;
		uiController.onLauncherEntered();
	}

	/**
	 * AppLocker sends this only when an event repeats the current or last left package. While
	 * active, the main activity triggers the lock screen and any other activity reports a launcher
	 * entry.
	 */
	@Override
	public void onAppResumed(ComponentName appEntered) {
		if (active) {
			if (appEntered.getClassName().equals(MY_FILES_MAIN_ACTIVITY)) {
				uiController.showLockScreen(appEntered);
			} else {
				active = true;
				uiController.onLauncherEntered();
			}
		}
	}
	
	public void deactivate() {
		active = false;
	}
	
	/**
	 * True only when Build.MODEL equals DEVICE_MODEL, the gallery package has a controller, and
	 * the MyFiles key does not hold a BaseAppController; a null map passes both map checks.
	 */
	public static boolean isMyFilesLockNeeded(HashMap<String, AppLockAppController> controllers) {
		if (DEVICE_MODEL.equals(Build.MODEL)
				&& (controllers == null
					|| controllers.containsKey(GALLERY_PACKAGE))
					&& (controllers == null || !(controllers.containsKey(MY_FILES_PACKAGE) 
							&& controllers.get(MY_FILES_PACKAGE) instanceof BaseAppController))) {
			return true;
		} else {
			return false;
		}
	}

}
