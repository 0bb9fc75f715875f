/*
 * MenuPointChecker for the find-my-family marker with a fixed id and key; setChecked toggles the
 * activity's marker view.
 */
package ks.cm.antivirus.scan;

import android.view.View;

import ks.cm.antivirus.main.CloudPushSwitch;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.scan.ScanMainActivity.MenuPointChecker;

class FindMyFamilyMenuPointChecker implements MenuPointChecker {
	
	final ScanMainActivity activity;
	
	FindMyFamilyMenuPointChecker(ScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isEnabled() {
		// Both flags are read, but every path returns false, so this checker never reports itself
		// enabled.
		if (CloudPushSwitch.isFindMyFamilyEnabled() && !GlobalPref.getInstance().isFindMyFamilyVisited()) {
		}
		return false;
	}

	@Override
	public void setChecked(boolean isEnable) {
		if (activity.findMyFamilyMenuPoint != null) {
			// INVISIBLE keeps the layout space; nothing happens while the view is null.
			activity.findMyFamilyMenuPoint.setVisibility(isEnable ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public int getPointId() {
		return 11;
	}

	@Override
	public String getPointKey() {
		return "FindMyFamily";
	}
}
