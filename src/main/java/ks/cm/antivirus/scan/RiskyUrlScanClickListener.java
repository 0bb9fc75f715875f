package ks.cm.antivirus.scan;

import android.view.View;

import ks.cm.antivirus.view.KsToggleButton;

/**
 * Click handler that reports the toggle state as operation 5 or 3 under category 11, then closes
 * the activity.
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
		// Set before finish() so the activity sees this close as a cancel.
		activity.mShouldReportCancel = true;
		// A null toggle counts as unchecked and reports 3.
		if (toggleButton != null && toggleButton.isChecked()) {
    		activity.reportSettingOperation(11, 5);
    	} else {
    		activity.reportSettingOperation(11, 3);
    	}
        activity.finish();
	} 
}
