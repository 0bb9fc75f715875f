/*
 * Routes taps on the real keypad to the controller: each digit button sends its digit as a
 * one-character string to inputDigit, and the delete button calls deleteDigit.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import com.alterel.security_x86.R;

class KeypadClickListener implements View.OnClickListener {
	final AppLockKeypadController controller;

	KeypadClickListener(AppLockKeypadController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View view) {
        // Matching is by view id alone, so the digit sent depends only on the tapped view's
        // resource id and not on its label.
        switch (view.getId()) {
            case R.id.applock_keypad_1: {
                controller.inputDigit("1");
                break;
            }
            case R.id.applock_keypad_2: {
                controller.inputDigit("2");
                break;
            }
            case R.id.applock_keypad_3: {
                controller.inputDigit("3");
                break;
            }
            case R.id.applock_keypad_4: {
                controller.inputDigit("4");
                break;
            }
            case R.id.applock_keypad_5: {
                controller.inputDigit("5");
                break;
            }
            case R.id.applock_keypad_6: {
                controller.inputDigit("6");
                break;
            }
            case R.id.applock_keypad_7: {
                controller.inputDigit("7");
                break;
            }
            case R.id.applock_keypad_8: {
                controller.inputDigit("8");
                break;
            }
            case R.id.applock_keypad_9: {
                controller.inputDigit("9");
                break;
            }
            case R.id.applock_keypad_0: {
                controller.inputDigit("0");
                break;
            }
            // Views with any other id fall through the switch, so a click on them does nothing.
            case R.id.applock_keypad_delete: {
                controller.deleteDigit();
                break;
            }
        }
	}
}
