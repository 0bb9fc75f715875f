/*
 * Keypad callbacks. A correct code clears the keypad, runs the view's success handling, zeroes
 * wrong attempts, clears the unlocking flag and records the attempt. A wrong code resets the drag
 * and reports the failure.
 */
package ks.cm.antivirus.applock.ui;

class KeypadInputListener implements AppLockKeypadController.OnNumberInputListener {

    final AppLockScreenView view;

    KeypadInputListener(AppLockScreenView v) {
        view = v;
    }

    @Override
    public void onUnlockSuccess() {
        view.mKeypadController.clear();
        view.handleUnlockSuccess();
        view.mWrongAttempts = 0;
        view.mUnlocking = false;
        view.recordUnlockAttempt();
    }

    @Override
    public void onNumberChanged(String number) {
    }

    @Override
    public void onInputFull() {
    }

    @Override
    public void onPasswordWrong() {
        view.resetDrag();
        view.onWrongPassword();
    }

}
