/*
 * MenuPointChecker that decides whether the app-lock menu marker shows and toggles that marker
 * view; its id and key are fixed values.
 */
package ks.cm.antivirus.scan;

import android.view.View;

import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.scan.ScanMainActivity.MenuPointChecker;

class AppLockMenuPointChecker implements MenuPointChecker {
	
	final ScanMainActivity activity;
	
	AppLockMenuPointChecker(ScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isEnabled() {
		// Enabled only when logged in and the guide has not been shown yet.
		return AppLockUtil.isLoggedIn() && !AppLockPrefs.getInstance().isGuideShown();
	}

	@Override
	public void setChecked(boolean isEnable) {
		if (activity.appLockMenuPoint != null) {
			// INVISIBLE keeps the marker's layout space when hidden.
			activity.appLockMenuPoint.setVisibility(isEnable ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public int getPointId() {
		return 12;
	}

	@Override
	public String getPointKey() {
		return "AppLock";
	}
}
