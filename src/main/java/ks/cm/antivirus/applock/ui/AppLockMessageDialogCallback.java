/*
 * Message dialog listener. Confirming forwards to the lock screen view's listener as onLockShown
 * when one is set; cancelling does nothing.
 */
package ks.cm.antivirus.applock.ui;

class AppLockMessageDialogCallback implements AppLockDialogFactory.AppLockMessageDialog.OnAppLockDialogListener {

    final AppLockScreenView view;

    AppLockMessageDialogCallback(AppLockScreenView v) {
        this.view = v;
    }

    @Override
    public void onConfirm() {
        if (view.mLockListener != null) {
            view.mLockListener.onLockShown();
        }
    }

    @Override
    public void onCancel() {

    }

}
