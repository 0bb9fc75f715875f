/*
 * Watches the PIN text field. Each change posts the current text to the activity's handler after a
 * one-second delay and shows or hides the delete button.
 */
package ks.cm.antivirus.applock.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.alterel.security_x86.R;

class AppLockPinWatcher implements TextWatcher {
	final AppLockActivity activity;

	AppLockPinWatcher(AppLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Removing the pending what=0 message first means only the text left after a 1000 ms pause
		// is delivered. Typing "1" then "12" within a second delivers just "12".
		activity.handler.removeMessages(0);
		activity.handler.sendMessageDelayed(activity.handler.obtainMessage(0, s.toString()), 1000);
		// Show/Hide delete button depending on whether
		// the input password has text or not
		if (s.length() > 0)
			activity.findViewById(R.id.applock_input_delete_txt)
					.setVisibility(View.VISIBLE);
		else
			activity.findViewById(R.id.applock_input_delete_txt)
					.setVisibility(View.INVISIBLE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
