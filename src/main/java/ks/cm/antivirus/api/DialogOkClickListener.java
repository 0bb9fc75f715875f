package ks.cm.antivirus.api;

import android.app.Activity;
import android.view.View;

import ks.cm.antivirus.main.ShowDialog;
import ks.cm.antivirus.scan.ScanMainActivity;

/**
 * Handles the OK button of launchAntitheft's no-GCM dialog. It dismisses the dialog, tells the
 * optional listener to hide its point, and finishes the activity when finishOnClick is set. That
 * is how a caller's finish request takes effect after the user has acknowledged the dialog.
 */
final class DialogOkClickListener implements android.view.View.OnClickListener {
	final ShowDialog dialog;
	final ScanMainActivity.HidePointListener listener;
	final boolean finishOnClick;
	final Activity activity;
	DialogOkClickListener(ShowDialog dialog, ScanMainActivity.HidePointListener listener, boolean finishOnClick, Activity activity) {
		this.dialog = dialog;
		this.listener = listener;
		this.finishOnClick = finishOnClick;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (listener != null)
			listener.onHidePoint();
		if (finishOnClick) {
			activity.finish();
		}
	}
}
