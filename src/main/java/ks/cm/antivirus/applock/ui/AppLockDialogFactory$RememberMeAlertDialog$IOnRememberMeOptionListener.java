package ks.cm.antivirus.applock.ui;

/**
 * Implemented by callers of createRememberMeDialog to receive the chosen option.
 */
public interface AppLockDialogFactory$RememberMeAlertDialog$IOnRememberMeOptionListener {
	/*
	 * Called when the user has selected a "Remember me" lock mode option.
	 * @param option - selected option
	 */
	public void onOptionSelected(RememberMeOption option);	
}
