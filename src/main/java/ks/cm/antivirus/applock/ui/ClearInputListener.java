package ks.cm.antivirus.applock.ui;

import android.view.View;
import android.widget.EditText;

/**
 * Event handler for "clear input" button, clear the contents of the corresponding text input.
 */
class ClearInputListener implements View.OnClickListener {

    final AppLockIntruderSelfieSettingActivity activity;
    final EditText input;
    
    ClearInputListener(AppLockIntruderSelfieSettingActivity activity, EditText input) {
        super();
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        // setText fires attached TextWatchers, so a watcher like InputTextWatcher can hide the
        // clear button.
        input.setText("");
    }
}
