package ks.cm.antivirus.notification;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The notification-blocking service as NotificationProxy calls it across processes.
 */
public interface INotification extends IInterface {
    void setEnabled(boolean enabled) throws RemoteException;

    boolean addRule(String packageName, String content, String action) throws RemoteException;

    boolean isBlocked(String packageName) throws RemoteException;

    boolean cancelById(int id) throws RemoteException;

    void clearAll() throws RemoteException;

    void refresh() throws RemoteException;

    void reload() throws RemoteException;

    void reset() throws RemoteException;

    void shutdown() throws RemoteException;
}
