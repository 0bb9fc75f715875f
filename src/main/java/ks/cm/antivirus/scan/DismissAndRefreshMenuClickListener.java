/*
 * Click handler that dismisses its dialog and then refreshes the activity's menu icon, update
 * entry and app-lock entry in that order, the same refresh MenuPointHideListener runs.
 */
package ks.cm.antivirus.scan;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class DismissAndRefreshMenuClickListener implements View.OnClickListener {
	
	final ScanMainActivity activity;
	final CommonShowDialog dialog;
	
	DismissAndRefreshMenuClickListener(ScanMainActivity activity, CommonShowDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
        dialog.dismiss();
        activity.refreshMenuIcon();
        activity.refreshUpdateEntry();
        activity.refreshAppLockEntry();
    }
}
