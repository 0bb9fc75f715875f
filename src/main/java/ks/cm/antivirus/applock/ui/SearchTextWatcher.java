/*
 * Debounces typing in the search field: each change replaces the pending filter message with a new
 * one due after one second, and shows the clear button only while there is text.
 */
package ks.cm.antivirus.applock.ui;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.alterel.security_x86.R;

class SearchTextWatcher implements TextWatcher {
	final AppLockRecommendedAppActivity activity;
	
	SearchTextWatcher(AppLockRecommendedAppActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Removing first keeps only the latest text pending; typing "m" then "ma" quickly leaves
		// just "ma" to apply one second after the last change.
		activity.handler.removeMessages(0);
		Message msg = new Message();
		msg.what = 0;
		msg.obj = s.toString();
		// The 1000 ms delay is restarted on every change, so the list filters only once typing
		// pauses.
		activity.handler.sendMessageDelayed(msg, 1000);
		View button = activity.findViewById(R.id.applock_input_delete_txt);
		// INVISIBLE rather than GONE keeps the button's space, so the input layout does not shift.
		button.setVisibility(s.length()>0 ? View.VISIBLE : View.INVISIBLE);
	}
}
