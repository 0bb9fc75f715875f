/*
 * Passes the about dialog's result to its listener whenever the dialog is dismissed: 1 after OK
 * and 2 otherwise. Without a listener nothing is reported.
 */
package com.drarivik.duba.antiharass.ui;

import android.content.DialogInterface;

class AboutDialogDismissListener implements DialogInterface.OnDismissListener {
    final AboutDialog dialog;

    AboutDialogDismissListener(AboutDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (this.dialog.listener != null) {
			this.dialog.listener.onResult(this.dialog.result);
		}
	}

}
