/*
 * Callback for a hidden menu marker that refreshes the activity's menu icon, update entry and
 * app-lock entry in that order.
 */
package ks.cm.antivirus.scan;

import ks.cm.antivirus.scan.ScanMainActivity.HidePointListener;

class MenuPointHideListener implements HidePointListener {
	
	final ScanMainActivity activity;
	
	MenuPointHideListener(ScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHidePoint() {
		activity.refreshMenuIcon();
		activity.refreshUpdateEntry();
		activity.refreshAppLockEntry();
	}
}
