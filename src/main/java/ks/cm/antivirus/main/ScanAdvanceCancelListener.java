/*
 * Closes the scan-advance dialog when its cancel button is clicked, then reports the pair (5, 4)
 * through the activity's reportAction.
 */
package ks.cm.antivirus.main;

import android.view.View;

class ScanAdvanceCancelListener implements View.OnClickListener {

    final ScanAdvanceSettingActivity activity;

    final ShowDialog dialog;

	ScanAdvanceCancelListener(final ScanAdvanceSettingActivity activity, final ShowDialog dialog) {
	    this.activity = activity;
	    this.dialog = dialog;
    }

	@Override
	public void onClick(final View v) {
	    dialog.dismiss();
        activity.reportAction(5, 4);
	}

}
