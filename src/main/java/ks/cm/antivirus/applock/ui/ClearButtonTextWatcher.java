/*
 * Shows the clear button only while the watched field holds text, and uses GONE so the button
 * takes no layout space when the field is empty.
 */
package ks.cm.antivirus.applock.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

class ClearButtonTextWatcher implements TextWatcher {
	final AppLockIntruderSelfieSettingActivity activity;

	final EditText input;
	final ImageView clearButton;
	ClearButtonTextWatcher(AppLockIntruderSelfieSettingActivity activity, final EditText input, final ImageView clearButton) {
		this.activity = activity;
		this.input = input;
		this.clearButton = clearButton;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The field's own text is checked rather than s, and TextUtils.isEmpty treats both empty
		// and null as empty.
		if(!(TextUtils.isEmpty(input.getText().toString()))){
			clearButton.setVisibility(View.VISIBLE);
		}else{
			clearButton.setVisibility(View.GONE);
		}
	}
}
