/*
 * Handles the about dialog's OK button: it records a positive result, closes the dialog and, when
 * opened from CheatSmsActivity, shares the message image and closes that screen.
 */
package com.drarivik.duba.antiharass.ui;

import android.view.View;

class AboutDialogConfirmListener implements View.OnClickListener {
    final AboutDialog dialog;

    AboutDialogConfirmListener(AboutDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Must be set before dismiss, because the dismiss listener reads result during dismissal.
		dialog.result = 1;
		dialog.dialog.dismiss();
		if(dialog.activity != null && dialog.activity instanceof CheatSmsActivity) {
			((CheatSmsActivity)dialog.activity).shareSmsImage(dialog.phoneNumber, dialog.smsBody, dialog.smsTime);
			((CheatSmsActivity)dialog.activity).finish();
		}
	}
}
