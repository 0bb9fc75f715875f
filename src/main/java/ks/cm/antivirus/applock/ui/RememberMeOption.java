package ks.cm.antivirus.applock.ui;

/**
 * Possible options for RememberMeAlertDialog
 */
public enum RememberMeOption {
    OPT_SESSION,
    /**
     * Chosen through the remember_me_5min row of RememberMeAlertDialog.
     */
    OPT_5MIN,
    OPT_DISABLE
}
