package ks.cm.antivirus.find.friends.ui;

/**
 * Single click callback for the remind dialog; it takes no arguments.
 */
public interface RemindDialog$DialogClickListener {
    void onDialogClick();
}
