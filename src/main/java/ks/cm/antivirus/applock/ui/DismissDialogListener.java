/*
 * Click handler whose only action is dismissing the dialog passed in at construction; it makes no
 * change to the activity.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

class DismissDialogListener implements View.OnClickListener {
	final AppLockIntruderSelfieSettingActivity activity;

	final ShowDialog dialog;
	DismissDialogListener(AppLockIntruderSelfieSettingActivity activity, final ShowDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
