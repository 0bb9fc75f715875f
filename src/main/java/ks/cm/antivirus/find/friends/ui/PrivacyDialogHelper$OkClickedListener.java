package ks.cm.antivirus.find.friends.ui;

/**
 * Callback for the privacy dialog's OK button, passed to both PrivacyDialogHelper constructors.
 */
public interface PrivacyDialogHelper$OkClickedListener {
    void onOkClicked();
}
