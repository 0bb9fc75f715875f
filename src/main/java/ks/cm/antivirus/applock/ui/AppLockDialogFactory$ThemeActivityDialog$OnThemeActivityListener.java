package ks.cm.antivirus.applock.ui;

/**
 * Callback for the promotion dialog built by createThemeActivityDialog.
 */
public interface AppLockDialogFactory$ThemeActivityDialog$OnThemeActivityListener {
	void onThemeActivityClick();
}
