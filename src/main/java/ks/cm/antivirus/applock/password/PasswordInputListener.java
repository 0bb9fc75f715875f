/*
 * Adapts keypad events to the passcode fragment: typing toggles the done button, overflow and
 * mismatches show warnings, and a successful match saves the passcode.
 */
package ks.cm.antivirus.applock.password;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.ui.AppLockKeypadController.OnNumberInputListener;

class PasswordInputListener implements OnNumberInputListener {
    final AppLockChangePasswordFg fragment;
    
    PasswordInputListener(AppLockChangePasswordFg fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onUnlockSuccess() {
        fragment.onPasswordSaved();
    }

    @Override
    public void onPasswordWrong() {
        fragment.showWarning(R.string.intl_antitheft_lockpattern_try_again);
    }

    @Override
    public void onNumberChanged(String number) {
        // Only the Set step uses the done button as submit; in Confirm it stays a reset control.
        if (fragment.state == PasswordStep.Set) {
            fragment.setDoneEnabled(number.length() > 0);
        }
        fragment.updateSubtitle();
    }

    @Override
    public void onInputFull() {
        // Overflow also disables submit until the number changes again.
        fragment.showWarning(R.string.intl_lockpattern_create_new_password_outofbound);
        fragment.setDoneEnabled(false);
    }
}
