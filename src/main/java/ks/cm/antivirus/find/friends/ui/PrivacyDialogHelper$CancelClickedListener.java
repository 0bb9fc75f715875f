package ks.cm.antivirus.find.friends.ui;

/**
 * Callback for the privacy dialog's cancel button; it is optional in PrivacyDialogHelper.
 */
public interface PrivacyDialogHelper$CancelClickedListener {
    void onCancelClicked();
}
