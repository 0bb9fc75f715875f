package ks.cm.antivirus.receiver;

public class DeleteNotifyReceiver {
}
