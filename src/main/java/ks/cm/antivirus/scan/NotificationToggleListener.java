package ks.cm.antivirus.scan;

import android.view.View;

import ks.cm.antivirus.defend.browserhistory.UrlNotifyPrefs;
import ks.cm.antivirus.view.KsToggleButton;

/**
 * Cancel in the history notice: the history is kept. With the toggle checked the user also turns
 * the notice off.
 */
class NotificationToggleListener implements View.OnClickListener {

    final RiskyUrlScanNotificationActivity activity;
    final KsToggleButton toggleButton;

    NotificationToggleListener(RiskyUrlScanNotificationActivity activity, KsToggleButton toggleButton) {
        this.activity = activity;
        this.toggleButton = toggleButton;
    }

    @Override
    public void onClick(View v) {
        // Set before finish() so the activity counts this close as a cancel.
        activity.mShouldReportCancel = true;
        if (toggleButton != null && toggleButton.isChecked()) {
            UrlNotifyPrefs.setNotifyActive(false);
            activity.reportSettingOperation(11, 4);
        } else {
            activity.reportSettingOperation(11, 2);
        }
        activity.finish();
    }
}
