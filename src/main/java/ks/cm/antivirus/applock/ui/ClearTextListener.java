/*
 * Click handler that empties the given field by setting an empty string, which also notifies the
 * field's text watchers.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;
import android.widget.EditText;

class ClearTextListener implements View.OnClickListener{
	final AppLockIntruderSelfieSettingActivity activity;

	final EditText input;
	ClearTextListener(AppLockIntruderSelfieSettingActivity activity, final EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick(View v) {
		input.setText("");
	}
}
