package ks.cm.antivirus.applock.ui;

/**
 * The first unlock of an app locked until screen off shows a notice; the unlock goes through once
 * the notice is closed, whichever way.
 */
class FirstUnlockDialogListener implements AppLockDialogFactory.AppLockMessageDialog.OnAppLockDialogListener {
    final AppLockScreenView view;

    FirstUnlockDialogListener(AppLockScreenView view) {
        this.view = view;
    }

    @Override
    public void onConfirm() {
        view.notifyAuthenticated();
    }

    @Override
    public void onCancel() {
        view.notifyAuthenticated();
    }
}
