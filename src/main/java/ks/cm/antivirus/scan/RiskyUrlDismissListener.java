/*
 * Dismiss listener that reports operation 7 under category 11 and then finishes the activity
 * whenever the dialog goes away.
 */
package ks.cm.antivirus.scan;

import android.content.DialogInterface;

class RiskyUrlDismissListener implements DialogInterface.OnDismissListener {
	
	final RiskyUrlScanNotificationActivity activity;
	
	RiskyUrlDismissListener(RiskyUrlScanNotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.reportSettingOperation(11,7);
		activity.finish();
	}
}
