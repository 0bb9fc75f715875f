/*
 * Holds the lock state for one package: a locked flag and a LockMode loaded from AppLockPrefs and
 * written back on each change. onEnterApp either lets the user in or shows the lock screen;
 * onLeaveApp, onScreenOff and onScreenOn relock according to the mode. leftTime drives two timing
 * rules: a re-entry under 500 ms after it passes, and a social app may pass an A-B-A return within
 * five minutes. Idle mode compares the stored last-access time with a three-minute timeout.
 */
package ks.cm.antivirus.applock.app;

import android.content.ComponentName;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.AppLocker;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.main.MobileDubaApplication;

public class BaseAppController implements AppLockAppController {

	private static final String TAG = "AppLock.BaseApp";
	/**
	 * 3 × 60 × 1000 = 180000 ms, used by isIdleExpired.
	 */
	private static final long IDLE_TIMEOUT_MS = 3 * 60 * 1000;
	private static final long INSTANT_SWITCH_MS = 500;
	private static final long ABA_WINDOW_MS = 5 * 60 * 1000;

	private String packageName;
	private ComponentName lastLeftComponent;
	private AppLocker.UIController uiController;
	private boolean locked = true;
	private LockMode lockMode;
	private boolean screenOn = false;
	private long leftTime = 0;
	private boolean supportsAba = false;

	/**
	 * Integer codes stored for each mode: LockWhenExitApp maps to 0 and back, while unknown
	 * integers map to LockWhenScreenOff.
	 */
	public static int modeToInt(LockMode mode) {
		switch (mode) {
		case LockWhenScreenOff:
			return 1;
		case LockWhenIdle:
			return 2;
		default:
			return 0;
		}
	}

	public static LockMode intToMode(int mode) {
		switch (mode) {
		case 0:
			return LockMode.LockWhenExitApp;
		case 1:
			return LockMode.LockWhenScreenOff;
		case 2:
			return LockMode.LockWhenIdle;
		default:
			return LockMode.LockWhenScreenOff;
		}
	}

	public BaseAppController(String pkgName, AppLocker.UIController ui) {
		this.packageName = pkgName;
		this.uiController = ui;
		// Starts from the stored flag rather than always locked, so a new controller picks up
		// whatever flag was last written.
		locked = AppLockPrefs.getInstance().isAppFlag(this.packageName);
		lockMode = AppLockPrefs.getInstance().getAppLockMode(packageName);
		supportsAba = AppLockUtil.isSocialApp(pkgName);
	}

	@Override
	public void onAppResumed(ComponentName appEntered) {
		return;
	}

	/**
	 * A locked app passes on an instant switch-back (no toast) or an allowed ABA (no toast, and it
	 * unlocks with the current mode); an unlocked app passes with a toast. Passing saves the
	 * access time and refreshes leftTime. Failing sets leftTime to 0, so the next check cannot
	 * count as instant or ABA, and shows the lock screen.
	 */
	@Override
	public void onEnterApp(ComponentName enterComp, ComponentName fromComp) {
		if (fromComp == null) {
			log("onEnterApp: " + enterComp.getPackageName() + " from: (null)");
		} else {
			log("onEnterApp: " + enterComp.getPackageName() + " from: "
					+ fromComp.getPackageName());
		}
		log("mode:" + lockMode);
		boolean allowEnter = false;
		boolean needToast = false;
		if (!locked) {
			allowEnter = true;
			needToast = true;
		} else {
			log("locked");
			// instant switch back
			if (isInstantSwitchBack()) {
				allowEnter = true;
				log("[ALLOW] Instant switch back");
			} else {
				needToast = true;
			}
			// ABA
			if (isAllowedAba(enterComp, fromComp)) {
				allowEnter = true;
				needToast = false;
				log("[ALLOW] ABA");
				unlockWithMode(lockMode);
			}
		}
		
		if (allowEnter) {
			log("allowEnter ");
			saveLastAccessTime();
			onEnterComponent(enterComp);
			if (needToast) {
				showModeToast();
			}
			updateLeftTime();
		} else {
			leftTime = 0;
			uiController.showLockScreen(enterComp);
		}
	}
	
	public boolean isLocked() {
		return locked;
	}
		
	/**
	 * Allowed only if all of these hold: fromComp and lastLeftComponent both exist, under five
	 * minutes have passed since leftTime, lastLeftComponent is not a system package, the mode is
	 * LockWhenExitApp, the app is social, and fromComp's package equals lastLeftComponent's
	 * ignoring case. Example: leave chat app A for B at t and return from B at t+2 min, and entry
	 * is allowed.
	 */
	private boolean isAllowedAba(ComponentName enterComp, ComponentName fromComp) {
		boolean result = false;
		
		if ((fromComp != null)
				&& (lastLeftComponent != null)) {
			long intervalFromLastAppLeft = System.currentTimeMillis()
					- leftTime;
			log("isAllowABAEnter: fromApp "
					+ fromComp.getPackageName()
					+ " mLastLeftApp "
					+ lastLeftComponent
					+ " intervalFromLastAppLeft "
					+ intervalFromLastAppLeft);
			if (intervalFromLastAppLeft >= ABA_WINDOW_MS) {
				log("isAllowABA: false, interval exceed: "
						+ intervalFromLastAppLeft);
			} else if (AppLockUtil
					.isComponentInSystemPackages(lastLeftComponent)) {
				log("isAllowABA: false, isLauncher: "
						+ lastLeftComponent);
			} else if (lockMode == LockMode.LockWhenExitApp
					&& supportsAba
					&& fromComp
							.getPackageName()
							.equalsIgnoreCase(
									lastLeftComponent
											.getPackageName()))

			{
				result = true;
			}
		}
		
		return result;
	}

	/**
	 * The second argument is the component being entered. It is kept as lastLeftComponent so that
	 * a later return from that same app can qualify for ABA.
	 */
	@Override
	public void onLeaveApp(ComponentName leaveComp, ComponentName fromComp) {
		log("onLeaveApp: " + leaveComp.getPackageName());
		
		// mode transitions
		onLeftComponent(leaveComp);
		// In exit mode leaving relocks; leftTime below is refreshed for an app that was unlocked
		// until this leave.
		boolean wasUnlocked = !locked;
		if (lockMode == LockMode.LockWhenExitApp) {
			setLocked();
		}
		if (AppLockUtil.isComponentInSystemPackages(fromComp)) {
			uiController.onLauncherEntered();
		} else {
			uiController.onOtherAppEntered();
		}
		if (wasUnlocked) {
			updateLeftTime();
		}
		lastLeftComponent = fromComp;
	}

	/**
	 * Screen-off relocks in screen-off and exit modes. Idle mode only stamps the access time so
	 * that onScreenOn can measure idleness. If this app is in front and locked, the lock screen is
	 * shown with an empty class name.
	 */
	@Override
	public void onScreenOff(boolean topApp) {
		log("onScreenOff");
		screenOn = false;
		if (lockMode == LockMode.LockWhenScreenOff
				|| lockMode == LockMode.LockWhenExitApp) {
			setLocked();
		} else if (lockMode == LockMode.LockWhenIdle) {
			saveLastAccessTime();
		}

		if (topApp && locked) {
			ComponentName cn = new ComponentName(packageName, "");
			uiController.showLockScreen(cn);
		}
	}

	/**
	 * Idle mode relocks at screen-on only if the app was unlocked, the screen was recorded off and
	 * the idle time expired. screenOn starts false, so a new controller's first screen-on is also
	 * checked.
	 */
	@Override
	public void onScreenOn(boolean topApp) {
		log("onScreenOn");
		if (!locked && !screenOn && lockMode == LockMode.LockWhenIdle
				&& isIdleExpired()) {
			setLocked();
		}
		screenOn = true;

		if (topApp) {
			log("onScreenOn: CURRENT");
			if (locked) {
				log("locked");
				ComponentName cn = new ComponentName(packageName, "");
				uiController.showLockScreen(cn);
			} else {
				log("allowEnter");
				showModeToast();
			}
		}
	}

	public void setLocked() {
		log("setLocked");
		locked = true;
		AppLockPrefs.getInstance().setAppFlag(packageName, locked);
	}

	/**
	 * Also stores the mode, so a later BaseAppController for this package starts with it.
	 */
	public void unlockWithMode(LockMode mode) {
		log("setUnlocked mode:" + mode);
		locked = false;
		AppLockPrefs.getInstance().setAppFlag(packageName, locked);
		lockMode = mode;
		AppLockPrefs.getInstance().setAppLockMode(packageName, lockMode);
		saveLastAccessTime();
		updateLeftTime();
	}

	private void showModeToast() {
		if (AppLockPrefs.getInstance().isAnimationEnabled()) {
			if (lockMode == LockMode.LockWhenIdle) {
				uiController.showToast(MobileDubaApplication.getInstance().getString(R.string.intl_applock_master_toast2), AppLockUtil.isChatApp(packageName));
			} else if (lockMode == LockMode.LockWhenScreenOff) {
				uiController.showToast(MobileDubaApplication.getInstance().getString(R.string.intl_applock_master_toast1), AppLockUtil.isChatApp(packageName));
			}
		}
	}

	private void onLeftComponent(ComponentName component) {

	}

	private void onEnterComponent(ComponentName component) {

	}

	/**
	 * The interval must be positive, so a leftTime equal to or later than now does not count; a
	 * leftTime of 0 gives a huge interval and fails.
	 */
	private synchronized boolean isInstantSwitchBack() {
		long interval = System.currentTimeMillis() - leftTime;
		return (interval < INSTANT_SWITCH_MS && interval > 0);
	}

	/**
	 * A stored time later than now gives a negative interval, which is also treated as expired.
	 */
	private boolean isIdleExpired() {
		long interval = System.currentTimeMillis() - AppLockPrefs.getInstance().getAppTimeout(packageName);
		return (interval > IDLE_TIMEOUT_MS || interval < 0);
	}

	private void saveLastAccessTime() {
		AppLockPrefs.getInstance()
				.setAppTimeout(packageName,
								System.currentTimeMillis());
	}

	private synchronized void updateLeftTime() {
		leftTime = System.currentTimeMillis();
	}

	private void log(String message) {
		AppLockUtil.logMessage(TAG, "[" + packageName + "] " + message);
	}

}
