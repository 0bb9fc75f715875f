/*
 * Validates the confirm-code field as the user types, showing an error for input that is too long
 * or has non-letters, and shows the clear button only while the field holds text.
 */
package ks.cm.antivirus.find.friends.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.alterel.security_x86.R;

class InputTextWatcher implements TextWatcher {

    final ConfirmCodeActivity2 activity;
    final ImageView clearButton;
    
    InputTextWatcher(ConfirmCodeActivity2 activity, ImageView clearButton) {
        this.activity = activity;
        this.clearButton = clearButton;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Length is checked first, so a 9-character input like "abc1defgh" shows the length error
        // rather than the character error.
        if (s.length() > 8) {
            activity.errorText.setText(R.string.intl_findmyfamily_confirmcode_input_error_length);
            activity.errorMessage.setVisibility(View.VISIBLE);
        } else if (s.length() > 0 && !s.toString().matches("[a-zA-Z]+")) {
            activity.errorText.setText(R.string.intl_findmyfamily_confirmcode_input_error_char);
            activity.errorMessage.setVisibility(View.VISIBLE);
        } else {
            activity.errorMessage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This reads the field itself rather than s, and an empty field sets the clear button to
        // GONE so it takes no layout space.
        if (!TextUtils.isEmpty(activity.inputEdit.getText().toString())) {
            this.clearButton.setVisibility(View.VISIBLE);
        } else {
            this.clearButton.setVisibility(View.GONE);
        }
    }
}
