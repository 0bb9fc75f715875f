package ks.cm.antivirus.scan;

import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the scan data observers of the clients, one per client package, and tells them when scan
 * data changed: a package's result added (by package name), removed, or a category updated.
 */
public class ScanDataNotifier {

    public static final String CATEGORY_JUNK = "junk";
    public static final String CATEGORY_PROTECT = "protect";
    public static final String CATEGORY_HOLE = "hole";
    public static final String CATEGORY_RISK = "risk";

    private static ScanDataNotifier instance;

    private final Map<String, IScanDataChangedObserver> observers = new HashMap<String, IScanDataChangedObserver>();

    public static synchronized ScanDataNotifier getInstance() {
        if (instance == null) {
            instance = new ScanDataNotifier();
        }
        return instance;
    }

    private ScanDataNotifier() {
    }

    public synchronized void addObserver(String packageName, IScanDataChangedObserver observer) {
        if (packageName != null && observer != null) {
            observers.put(packageName, observer);
        }
    }

    public synchronized void removeObserver(String packageName) {
        observers.remove(packageName);
    }

    /** The user trusted the package: its result leaves the lists, so the data is read again. */
    public void notifyJunkChanged(String packageName) {
        notifyObservers(UPDATED, CATEGORY_JUNK);
    }

    /** The user took back the trust: the data is read again. */
    public void notifyProtectChanged(String packageName) {
        notifyObservers(UPDATED, CATEGORY_PROTECT);
    }

    /** A newly installed package was scanned: observers look up its result by package name. */
    public void notifyHoleChanged(String packageName) {
        notifyObservers(ADDED, packageName);
    }

    /** The package was removed. */
    public void notifyRiskChanged(String packageName) {
        notifyObservers(REMOVED, packageName);
    }

    private static final int ADDED = 0;
    private static final int REMOVED = 1;
    private static final int UPDATED = 2;

    /** Every observer hears of the change; one that has died is dropped. */
    private void notifyObservers(int kind, String id) {
        Map<String, IScanDataChangedObserver> copy;
        synchronized (this) {
            copy = new HashMap<String, IScanDataChangedObserver>(observers);
        }
        for (Map.Entry<String, IScanDataChangedObserver> entry : copy.entrySet()) {
            try {
                if (kind == ADDED) {
                    entry.getValue().onScanDataAdded(id);
                } else if (kind == REMOVED) {
                    entry.getValue().onScanDataRemoved(id);
                } else {
                    entry.getValue().onScanDataUpdated(id);
                }
            } catch (RemoteException e) {
                removeObserver(entry.getKey());
            }
        }
    }
}
