/*
 * Stores the about dialog's result in the activity's aboutResult, so finish includes it in its
 * report.
 */
package com.drarivik.duba.antiharass.ui;

class CheatSmsDialogListener implements AboutDialog.OnAboutDialogListener {
	final CheatSmsActivity activity;

	CheatSmsDialogListener(CheatSmsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int result) {
		activity.aboutResult = result;
	}
}
