package ks.cm.antivirus.scan;

import android.view.View;

import ks.cm.antivirus.view.KsToggleButton;

/**
 * Click handler that reports the toggle state as operation 5 or 3 under category 11, then starts
 * the scan, which closes the activity.
 */
class RiskyUrlScanClickListener implements View.OnClickListener {
	
	final RiskyUrlScanNotificationActivity activity;
	final KsToggleButton toggleButton;
	
	RiskyUrlScanClickListener(RiskyUrlScanNotificationActivity activity, KsToggleButton toggleButton) {
		this.activity = activity;
		this.toggleButton = toggleButton;
	}

	@Override
	public void onClick(View v) {
		// Cleared before the scan finishes the activity, so it counts this close as a confirm, not a
		// cancel.
		activity.mShouldReportCancel = false;
		// A null toggle counts as unchecked and reports 3.
		if (toggleButton != null && toggleButton.isChecked()) {
    		activity.reportSettingOperation(11, 5);
    	} else {
    		activity.reportSettingOperation(11, 3);
    	}
        activity.startRiskyUrlScan();
	} 
}
