package ks.cm.antivirus.applock.ui;

/**
 * When the theme picker closes, the lock screen takes the chosen theme.
 */
class ThemeDialogListener implements AppLockDialogFactory.ThemeListDialog.OnThemeListener {
    final AppLockWindow window;

    ThemeDialogListener(AppLockWindow window) {
        this.window = window;
    }

    @Override
    public void onThemeListDone() {
        window.themeDialog = null;
        window.refreshLookAndFeel();
    }
}
