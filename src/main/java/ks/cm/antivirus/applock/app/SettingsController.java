/*
 * Wraps a BaseAppController for the system settings package and forwards screen and app events to
 * it only while lockEnabled is set. Separately, when device admin is active, resuming the
 * DeviceAdminAdd screen shows the lock screen unless markAdminPrompt has set skipAdminPrompt.
 * Leaving settings or turning the screen off clears that flag.
 */
package ks.cm.antivirus.applock.app;

import android.content.ComponentName;

import antivirus.antitheft.DeviceAdminManager;
import ks.cm.antivirus.applock.AppLocker;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.main.MobileDubaApplication;

public class SettingsController implements AppLockAppController {
	
	public static final String SETTINGS_PACKAGE = "com.android.settings";
	
	private boolean deviceAdminActive = false;
	
	private boolean lockEnabled = false;
	
	// When set, the device admin page is not locked again.
	private boolean skipAdminPrompt = false;
	
	private AppLocker.UIController uiController;
	
	private BaseAppController baseController = null;
	
	/**
	 * The admin state is read once here; AppLocker.lockSettings may overwrite it through
	 * setDeviceAdminActive.
	 */
	public SettingsController(AppLocker.UIController uiController, boolean enabled) {
		this.uiController = uiController;
		baseController = new BaseAppController(SETTINGS_PACKAGE, this.uiController);
		lockEnabled = enabled;
		deviceAdminActive = new DeviceAdminManager(MobileDubaApplication
				.getInstance()).isAdminActive();
	}
	
	@Override
	public void onScreenOff(boolean topApp) {
		if (lockEnabled) {
			baseController.onScreenOff(topApp);
		}
		skipAdminPrompt = false;
	}

	@Override
	public void onScreenOn(boolean topApp) {
		if (lockEnabled) {
			baseController.onScreenOn(topApp);
		}
	}

	/**
	 * DeviceAdminAdd entries are not passed to the base controller, so only onAppResumed governs
	 * that screen.
	 */
	@Override
	public void onEnterApp(ComponentName enterComp, ComponentName fromComp) {
		if (lockEnabled) {
			if (enterComp
					.getClassName()
					.equals("com.android.settings.DeviceAdminAdd")) {
				return;
			}
			baseController.onEnterApp(enterComp, fromComp);
		}
	}

	@Override
	public void onLeaveApp(ComponentName leaveComp, ComponentName enterComp) {
		if (lockEnabled) {
			baseController.onLeaveApp(leaveComp, enterComp);
		}
		skipAdminPrompt = false;
		uiController.onLauncherEntered();
	}

	/**
	 * For any other settings activity, launcher entry is reported when locking is off or the base
	 * controller is unlocked, and the skip flag is cleared.
	 */
	@Override
	public void onAppResumed(ComponentName appEntered) {
		if (deviceAdminActive) {
			if (appEntered.getClassName().equals(
					"com.android.settings.DeviceAdminAdd")) {
				if (!skipAdminPrompt) {
					uiController.showLockScreen(appEntered);
				}
			} else {
				if (!lockEnabled || !baseController.isLocked()) {
					uiController.onLauncherEntered();
				}
				skipAdminPrompt = false;
			}
		}
	}
	
	/**
	 * Unlocks the base controller with the global mode when locking is on. In every case it
	 * suppresses the admin prompt until the next leave, screen-off or non-admin resume.
	 */
	public void markAdminPrompt() {
		if (lockEnabled) {
			LockMode lockMode = AppLockPrefs.getInstance().getLockMode();
			baseController.unlockWithMode(lockMode);
		}
		skipAdminPrompt = true;
	}
	
	public void relockBase() {
		if (lockEnabled) {
			baseController.setLocked();
		}
	}
	
	public void setDeviceAdminActive(boolean active) {
		deviceAdminActive = active;
	}
	
	public void setLockEnabled(boolean enabled) {
		this.lockEnabled = enabled;
	}
	
	/**
	 * pkgName must not be null.
	 */
	public static boolean isSettingsPackage(String pkgName) {
		return pkgName.equals(SETTINGS_PACKAGE);
	}
}
