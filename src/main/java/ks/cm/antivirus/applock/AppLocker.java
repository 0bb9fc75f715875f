/*
 * Coordinates app locking by keeping one controller per package name in a map and routing screen
 * and app-switch events to those controllers. lockApp, unlockApp, lockSettings, enable and disable
 * change which controllers exist. onAppChanged tracks the foreground component: it calls
 * onLeaveApp on the old app's controller and onEnterApp on the new one. The active flag marks a
 * passive mode in which enable fills the map with PassiveAppController entries for sensitive apps;
 * disable empties it, and lockApp calls disable first. Most methods synchronize on the instance.
 */
package ks.cm.antivirus.applock;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;

import ks.cm.antivirus.applock.app.AppLockAppController;
import ks.cm.antivirus.applock.app.BaseAppController;
import ks.cm.antivirus.applock.app.LockMode;
import ks.cm.antivirus.applock.app.MyFilesController;
import ks.cm.antivirus.applock.app.PassiveAppController;
import ks.cm.antivirus.applock.app.SettingsController;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.main.MobileDubaApplication;

public class AppLocker {
	
	private static final String TAG = "AppLock.Locker";
	
	/**
	 * Callbacks for UI effects; controllers receive this object and call it to show toasts or the
	 * lock screen and to report app switches.
	 */
	public interface UIController {
		public void showToast(String text, boolean isCN);
		public void showLockScreen(ComponentName comp);
		public void onAppSwitch();
		public void onLauncherEntered();
		public void onOtherAppEntered();
	}

	/**
	 * Keyed by package name. Values may be BaseAppController, SettingsController,
	 * MyFilesController or PassiveAppController, and the code branches on the concrete type with
	 * instanceof.
	 */
	private HashMap<String, AppLockAppController> controllers = new HashMap<String, AppLockAppController>();
	/**
	 * The foreground component last accepted by onAppChanged; lastLeftApp instead holds a
	 * component that shouldLockApp skipped, and setCurrentApp clears it.
	 */
	private ComponentName currentApp;
	private ComponentName lastLeftApp;
	/**
	 * True while the passive controllers added by enable fill the map; hasLockedApps and
	 * lockSettings treat this state as having no real locks.
	 */
	private boolean active = false;
	/**
	 * Starts from the notification preference; when true, onExitApp applies the global mode to
	 * every controller instead of just one.
	 */
	private boolean exitLockEnabled = false;
	private UIController uiController;
	private KeyguardManager keyguardManager;
	private StringBuilder logBuilder = new StringBuilder(256);

	public AppLocker(UIController uiController) {
		this.uiController = uiController;
		this.keyguardManager = (KeyguardManager) MobileDubaApplication
				.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
		this.exitLockEnabled = AppLockPrefs.getInstance()
				.isNotificationEnabled();
	}

	public synchronized void setExitLockEnabled(boolean enabled) {
		exitLockEnabled = enabled;
	}

	/**
	 * Calls disable first so that, if passive mode is on, its PassiveAppController entries are
	 * dropped before a real controller is added.
	 */
	public synchronized void lockApp(String pkgName) {
		if (TextUtils.isEmpty(pkgName)) {
			return;
		}
		disable();
		// resolve redirected package names
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			HashMap<String, String> map = AppLockUtil.getPackageRedirects();
			if (map != null && map.containsKey(pkgName)) {
				pkgName = map.get(pkgName);
			}
		}

		AppLockAppController controller;
		// Settings gets a lock-enabled SettingsController that wraps its own BaseAppController,
		// which is relocked at once. Any other package gets a BaseAppController whose locked flag
		// is read from prefs. Either way, any existing controller under the key is replaced.
		if (SettingsController.isSettingsPackage(pkgName)) {
			controller = new SettingsController(uiController, true);
			((SettingsController) controller).relockBase();
		} else {
			controller = new BaseAppController(pkgName, uiController);
		}
		controllers.put(pkgName, controller);
		// Re-evaluated after each map change because whether the MyFiles entry belongs depends on
		// which other packages are present.
		refreshMyFilesLock();
	}

	/**
	 * For settings, an existing SettingsController is kept and only its lock is switched off, so
	 * its device-admin handling stays in place. Otherwise the controller is removed, and a
	 * BaseAppController also has its stored flag set to locked. pkgName must not be null.
	 */
	public synchronized void unlockApp(String pkgName) {
		if (pkgName.equals(SettingsController.SETTINGS_PACKAGE)) {
			AppLockAppController controller = controllers.get(pkgName);
			if (controller != null && controller instanceof SettingsController) {
				((SettingsController) controller).setLockEnabled(false);
				return;
			}
		}
		AppLockAppController controller = controllers.remove(pkgName);
		if (controller != null && controller instanceof BaseAppController) {
			((BaseAppController) controller).setLocked();
		}
		refreshMyFilesLock();
	}

	public synchronized void relockAll() {
		for (AppLockAppController controller : controllers.values()) {
			if (controller instanceof BaseAppController) {
				((BaseAppController) controller).setLocked();
			}
		}
	}

	public synchronized void clearControllers() {
		this.controllers.clear();
	}

	/**
	 * True only outside passive mode with at least one map entry; a map holding only a
	 * MyFilesController or a SettingsController also counts.
	 */
	public synchronized boolean hasLockedApps() {
		if (active || controllers.isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * Each controller learns whether it is the foreground app by comparing its key with
	 * currentApp's package; with no current app, none are top.
	 */
	public synchronized void onScreenOff() {
		String appKeyInUse = currentApp != null ? currentApp.getPackageName() : null;
		if (controllers != null) {
			for (String controllKey : controllers.keySet()) {
				if (controllKey != null) {
					AppLockAppController controller = controllers.get(controllKey);
					if (controller != null) {
						controller.onScreenOff(controllKey.equals(appKeyInUse));
					}
				}
			}
		}
	}

	public synchronized void onScreenOn() {
		String appKeyInUse = currentApp != null ? currentApp.getPackageName() : null;
		if (controllers != null) {
			for (String controllKey : controllers.keySet()) {
				if (controllKey != null) {
					AppLockAppController controller = controllers.get(controllKey);
					if (controller != null) {
						controller.onScreenOn(controllKey.equals(appKeyInUse));
					}
				}
			}
		}
	}

	/**
	 * When exit-lock is on and the global mode is not LockWhenExitApp, the global mode goes to
	 * every controller; otherwise only pkgName's controller gets its per-app mode. Example: global
	 * LockWhenIdle with exit-lock on unlocks every BaseAppController in idle mode.
	 */
	public synchronized void onExitApp(String pkgName) {
		LockMode lockModeInUse = AppLockPrefs.getInstance().getLockMode();
		if (exitLockEnabled && lockModeInUse != LockMode.LockWhenExitApp) {
			for (AppLockAppController controller : controllers.values()) {
				applyMode(controller, lockModeInUse);
			}
		} else {
			AppLockAppController controller = controllers.get(pkgName);
			lockModeInUse = AppLockPrefs.getInstance().getAppLockMode(pkgName);
			applyMode(controller, lockModeInUse);
		}
	}

	/**
	 * Dispatches on concrete type: a base controller is unlocked with the mode, settings skips its
	 * admin prompt, and MyFiles is deactivated. Passive controllers and null are ignored.
	 */
	private synchronized void applyMode(AppLockAppController controller,
			LockMode mode) {
		if (controller != null) {
			if (controller instanceof BaseAppController) {
				((BaseAppController) controller).unlockWithMode(mode);
			} else if (controller instanceof SettingsController) {
				((SettingsController) controller).markAdminPrompt();
			} else if (controller instanceof MyFilesController) {
				((MyFilesController) controller).deactivate();
			}
		}
	}

	/**
	 * Returns without change if already active or if the lock-enabled preference is set. Otherwise
	 * it loads sensitive apps if needed and puts a passive controller for each one, overwriting
	 * entries with the same key.
	 */
	public synchronized void enable() {
		if (active || AppLockPrefs.getInstance().isLockEnabled()) {
			return;
		}
		active = true;
		if (!AppLockUtil.isRecommendedReady()) {
			AppLockUtil.loadSensitiveApps();
		}
		for (String pkg : AppLockUtil.sensitiveApps) {
			AppLockAppController controller = new PassiveAppController();
			controllers.put(pkg, controller);
		}
	}

	public synchronized void disable() {
		if (active) {
			controllers.clear();
			active = false;
		}
	}

	/**
	 * Reuses an existing SettingsController and replaces any other type at the settings key with a
	 * lock-enabled one. If the key is absent it creates a lock-disabled one. The admin flag is
	 * then set on whichever controller is used.
	 */
	public synchronized void lockSettings(boolean deviceAdminActive) {
		if (active) {
			// Do not lock settings when App Lock is in active state.
			return;
		}
		SettingsController settingsController;
		if (controllers.containsKey(SettingsController.SETTINGS_PACKAGE)) {
			AppLockAppController controller = controllers
					.get(SettingsController.SETTINGS_PACKAGE);
			if (!(controller instanceof SettingsController)) {
				controllers.remove(SettingsController.SETTINGS_PACKAGE);
				settingsController = new SettingsController(this.uiController,
						true);
				controllers.put(SettingsController.SETTINGS_PACKAGE,
						settingsController);
			} else {
				settingsController = (SettingsController) controller;
			}
		} else {
			settingsController = new SettingsController(this.uiController,
					false);
			controllers.put(SettingsController.SETTINGS_PACKAGE,
					settingsController);
		}
		settingsController.setDeviceAdminActive(deviceAdminActive);
	}

	/**
	 * Entry point for a foreground change. Re-entering the current app or the last left app only
	 * forwards onAppResumed to the current app's controller. A package that shouldLockApp flags is
	 * remembered as lastLeftApp without becoming current. Otherwise the old controller gets
	 * onLeaveApp, the new one onEnterApp, and the entered component becomes current.
	 */
	public synchronized void onAppChanged(ComponentName appEntered,
			String mainAppPkg, boolean backToHost) {
		// On devices flagged special, events are dropped while the keyguard is locked, so
		// currentApp is not updated.
		if (AppLockUtil.isSpecialDevice() && isKeyguardLocked()) {
			// do nothing when keyguard locked
			return;
		}

		String pkgName = appEntered.getPackageName();
		if (pkgName != null) {
			if (isOwnApp(pkgName)) {
				if (currentApp != null) {
					AppLockAppController controller = controllers
							.get((currentApp.getPackageName()));
					if (controller != null) {
						controller.onAppResumed(appEntered);
					}
				}
				return;
			}
			uiController.onAppSwitch();
			if (shouldLockApp(pkgName, backToHost)) {
				// Recorded so that a following event for the same package counts in isOwnApp as a
				// resume, while currentApp stays the previous app.
				setLastLeftApp(appEntered);
				return;
			}
			if (currentApp != null) {
				AppLockAppController controller = controllers
						.get((currentApp.getPackageName()));
				if (controller != null) {
					controller.onLeaveApp(currentApp, appEntered);
				}
			}
			AppLockAppController controller = controllers
					.get((appEntered.getPackageName()));
			if (controller != null) {
				controller.onEnterApp(appEntered, currentApp);
			}
			setCurrentApp(appEntered);
		}
	}

	/**
	 * Any exception from the keyguard service is treated as not locked.
	 */
	private boolean isKeyguardLocked() {
		boolean isKeyguardLocked = false;
		try {
			if (keyguardManager != null) {
				isKeyguardLocked = keyguardManager.inKeyguardRestrictedInputMode();
			}
		} catch (Exception e) {
			isKeyguardLocked = false;
			AppLockUtil.logMessage(TAG, "Failed to get keyguard status, e:" + e.toString());
		}
		return isKeyguardLocked;
	}

	private boolean isOwnApp(String pkgName) {
		boolean result = false;
		try {
			String lastPkgName = currentApp != null ? currentApp.getPackageName() : null;
			if (pkgName.equals(lastPkgName) || (lastLeftApp != null && pkgName.equals(lastLeftApp.getPackageName()))) {
				result = true;
			}
		} catch (Exception e) {
			result = false;
			AppLockUtil.logMessage(TAG, "Failed to check app, e:" + e.toString());
		}
		return result;
	}

	/**
	 * Also writes the package and class names into theme preferences; any failure there is
	 * swallowed so the switch still completes.
	 */
	private void setCurrentApp(ComponentName component) {
		currentApp = component;
		lastLeftApp = null;

		try {
			AppLockPrefs.getInstance().setPreviousTheme(component.getPackageName());
			AppLockPrefs.getInstance().setCurrentTheme(component.getClassName());
		} catch (Throwable t) {
			// ignored
		}
	}
	
	public void clearCurrentApp() {
		currentApp = null;
	}

	private void setLastLeftApp(ComponentName component) {
		lastLeftApp = component;
	}

	/**
	 * A true result makes onAppChanged skip the component. Returns true for the host package when
	 * backToHost is set. Returns false for redirect targets on versions newer than KitKat, and for
	 * packages in the stored list, framework packages or packages with a launcher activity.
	 * Anything else gives true, such as a package with no launcher activity that is not in the
	 * stored list.
	 */
	private boolean shouldLockApp(String packageName, boolean backToHost) {
		if (packageName == null) {
			return false;
		}

		// redirect targets are never handled here
		int SDKVersion = Build.VERSION.SDK_INT;
		if (SDKVersion > Build.VERSION_CODES.KITKAT) {
			HashMap<String, String> map = AppLockUtil.getPackageRedirects();
			if (map != null && map.containsValue(packageName)) {
				return false;
			}
		}

		if (isHostPackage(packageName, backToHost)) {
			return true;
		} else if (AppLockUtil.isPackageInStoredList(packageName)
				|| AppLockUtil.isGoogleFrameworkPackage(packageName)
				|| AppLockUtil.hasLauncherActivity(packageName)) {
			return false;
		}
		return true;
	}

	private boolean isHostPackage(String packageName, boolean backToHost) {
		if (backToHost) {
			return packageName.equals(MobileDubaApplication.getInstance()
					.getPackageName());
		}
		return false;
	}

	private void refreshMyFilesLock() {
		updateMyFilesLock();
	}

	/**
	 * Adds a MyFilesController when isMyFilesLockNeeded holds and the key lacks one, and removes
	 * it when not needed. Since the check fails whenever a BaseAppController sits at that key,
	 * such a controller is never replaced or removed here.
	 */
	private void updateMyFilesLock() {
		if (MyFilesController.isMyFilesLockNeeded(controllers)) {
			if (!controllers
					.containsKey(MyFilesController.MY_FILES_PACKAGE)
					|| !(controllers
							.get(MyFilesController.MY_FILES_PACKAGE) instanceof MyFilesController)) {
				MyFilesController controller = new MyFilesController(
						uiController);
				controllers.put(MyFilesController.MY_FILES_PACKAGE, controller);
			}
		} else if (controllers.containsKey(MyFilesController.MY_FILES_PACKAGE)
				&& controllers.get(MyFilesController.MY_FILES_PACKAGE) instanceof MyFilesController) {
			controllers.remove(MyFilesController.MY_FILES_PACKAGE);
		}
	}
}
