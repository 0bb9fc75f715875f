package ks.cm.antivirus.applock.ui;

/**
 * Callback for the theme list dialog built by createThemeListDialog.
 */
public interface AppLockDialogFactory$ThemeListDialog$OnThemeListener {
	void onThemeListDone();
}
