/*
 * Click handler that just dismisses the ShowDialog it was created with, leaving the activity
 * untouched.
 */
package ks.cm.antivirus.scan;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

class ShowDialogHideListener implements View.OnClickListener {
	
	final ScanMainActivity activity;
	final ShowDialog dialog;
	
	ShowDialogHideListener(ScanMainActivity activity, ShowDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
