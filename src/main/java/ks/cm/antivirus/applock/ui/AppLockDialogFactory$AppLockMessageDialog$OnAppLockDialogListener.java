package ks.cm.antivirus.applock.ui;

/**
 * Callbacks for the message dialog's confirm and cancel actions.
 */
public interface AppLockDialogFactory$AppLockMessageDialog$OnAppLockDialogListener {
	void onConfirm();
	void onCancel();
}
