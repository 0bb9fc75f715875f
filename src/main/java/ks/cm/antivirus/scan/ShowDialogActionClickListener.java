/*
 * Click handler that dismisses its dialog, passes text and code to showAppInGooglePlay2, then
 * sends user action 20 with argument 0.
 */
package ks.cm.antivirus.scan;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

class ShowDialogActionClickListener implements View.OnClickListener {
	
	final ScanMainActivity activity;
	final ShowDialog dialog;
	final String text;
	final int code;
	
	ShowDialogActionClickListener(ScanMainActivity activity, ShowDialog dialog, String text, int code) {
		this.activity = activity;
		this.dialog = dialog;
		this.text = text;
		this.code = code;
	}

	@Override
	public void onClick(View v) {
        dialog.dismiss();
        activity.showAppInGooglePlay2(text, code);
        activity.sendUserActionInScanMainMsg(20, 0);
    }
}
