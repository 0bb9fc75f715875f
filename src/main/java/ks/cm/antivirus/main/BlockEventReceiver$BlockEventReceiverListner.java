package ks.cm.antivirus.main;

/**
 * Told which system key closed the system dialogs.
 */
public interface BlockEventReceiver$BlockEventReceiverListner {
    void onHomeKeyPressed();

    void onRecentAppsPressed();

    void onGlobalActions();
}
