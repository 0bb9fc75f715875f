/*
 * Confirm handler for the scan-advance dialog. It closes the dialog, then either calls the
 * activity's accessor with true when a virus database timestamp exists or starts a virus database
 * update, and finally reports (5, 3).
 */
package ks.cm.antivirus.main;

import android.view.View;

class ScanAdvanceConfirmListener implements View.OnClickListener {

    final ScanAdvanceSettingActivity activity;

    final ShowDialog dialog;

	ScanAdvanceConfirmListener(final ScanAdvanceSettingActivity activity, final ShowDialog dialog) {
	    this.activity = activity;
	    this.dialog = dialog;
    }

	@Override
	public void onClick(final View v) {
	    dialog.dismiss();


	    long virusDbTime = GlobalPref.getInstance().getVirusDbTime();
        // A zero stored timestamp is taken as no database present.
        boolean exist = (virusDbTime != 0L);
        if (exist) {
            ScanAdvanceSettingActivity.access$2000(activity, true);
        } else {
            activity.startVirusDbUpdate();
        }
        activity.reportAction(5, 3);
	}

}
