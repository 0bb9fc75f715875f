package ks.cm.antivirus.pushnotification;

public interface PushNotificationDialog$OnScanDialogListener {
    void onAction();
}
