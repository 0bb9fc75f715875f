/*
 * Closes the conflict dialog, then hands control back to the activity's finishAndRunTask when the
 * cancel button is tapped.
 */
package ks.cm.antivirus.conflit.check;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final ConfCheckerActivity activity;

	CancelClickListener(ConfCheckerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.dialog.dismiss();
		activity.finishAndRunTask();
	}
}
