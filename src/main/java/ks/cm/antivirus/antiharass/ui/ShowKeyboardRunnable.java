/*
 * Asks the input method manager to show the soft keyboard for EditActivity's number field.
 * EditActivity posts it 500 ms after building its views.
 */
package ks.cm.antivirus.antiharass.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final EditActivity activity;

    ShowKeyboardRunnable(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager manager = (InputMethodManager) this.activity.numberEdit
                .getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 requests the keyboard without SHOW_IMPLICIT or SHOW_FORCED.
        manager.showSoftInput(this.activity.numberEdit, 0);
    }
}
