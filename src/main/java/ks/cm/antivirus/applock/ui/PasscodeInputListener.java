/*
 * Acts on the keypad only on a correct passcode, letting AppLockCheckPasscodeActivity finish and
 * go on to its next step; number changes, a full input and a wrong password are ignored here.
 */
package ks.cm.antivirus.applock.ui;

class PasscodeInputListener implements AppLockKeypadController.OnNumberInputListener {

    final AppLockCheckPasscodeActivity activity;
    
    PasscodeInputListener(AppLockCheckPasscodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnlockSuccess() {
        activity.finishWithNext();
    }

    @Override
    public void onNumberChanged(String text) {
    }

    @Override
    public void onInputFull() {
    }
    
    @Override
    public void onPasswordWrong() {
    }
}
