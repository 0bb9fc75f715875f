package ks.cm.antivirus.applock.ui;

/**
 * Dismisses the theme list's dialog when the theme activity dialog reports a click
 */
class ThemeActivityListenerAdapter implements AppLockDialogFactory.ThemeActivityDialog.OnThemeActivityListener{

    /**
     * Reaches the theme list dialog through the item click listener that created this adapter.
     */
    final ThemeListItemClickListener listener;
    
    ThemeActivityListenerAdapter(ThemeListItemClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onThemeActivityClick() {
        // Does nothing when the list's underlying dialog is null.
        if(listener.dialog.dialog != null) {
            listener.dialog.dialog.dismiss();
        }
    }
}
