/*
 * Keeps a clear button in step with an email text field: after every edit the button is shown if
 * the field holds text and hidden otherwise.
 */
package ks.cm.antivirus.applock.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * TextWatcher for email input dialog
 */
class InputTextWatcher implements TextWatcher {

    final AppLockIntruderSelfieSettingActivity activity;
    final EditText input;
    final ImageView clearButton;
    
    InputTextWatcher(AppLockIntruderSelfieSettingActivity activity, EditText input, ImageView clearButton) {
        super();
        this.activity = activity;
        this.input = input;
        this.clearButton = clearButton;
    }

    /**
     * Left empty; only the state after an edit matters here, and the interface requires this
     * method.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the stored field rather than s; TextUtils.isEmpty treats null and "" alike, so
        // both hide the button.
        if (!TextUtils.isEmpty(input.getText().toString())) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            // GONE, unlike INVISIBLE, also frees the button's layout space while the field is
            // empty.
            clearButton.setVisibility(View.GONE);
        }
    }

}
