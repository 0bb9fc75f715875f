package ks.cm.antivirus.notification;

public interface INotification {
}
