package ks.cm.antivirus.applock.ui;

class PasscodeInputListener implements AppLockKeypadController.OnNumberInputListener {

    final AppLockCheckPasscodeActivity activity;
    
    PasscodeInputListener(AppLockCheckPasscodeActivity activity) {
        this.activity = activity;
    }

    /**
     * Only completion matters and leads to finishWithNext; start, digit and clear events are
     * ignored.
     */
    @Override
    public void onInputComplete() {
        activity.finishWithNext();
    }

    @Override
    public void onNumberInput(String text) {
    }

    @Override
    public void onInputStart() {
    }
    
    @Override
    public void onInputCleared() {
    }
}
