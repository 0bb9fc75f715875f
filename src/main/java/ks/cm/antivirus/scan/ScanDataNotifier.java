package ks.cm.antivirus.scan;

import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the scan data observers of the clients, one per client package, and tells them when a
 * category of scan data changed (the category name goes to onScanDataUpdated).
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

    public void notifyJunkChanged(String packageName) {
        notifyUpdated(CATEGORY_JUNK);
    }

    public void notifyProtectChanged(String packageName) {
        notifyUpdated(CATEGORY_PROTECT);
    }

    public void notifyHoleChanged(String packageName) {
        notifyUpdated(CATEGORY_HOLE);
    }

    public void notifyRiskChanged(String packageName) {
        notifyUpdated(CATEGORY_RISK);
    }

    /** Every observer hears of the change; one that has died is dropped. */
    private void notifyUpdated(String category) {
        Map<String, IScanDataChangedObserver> copy;
        synchronized (this) {
            copy = new HashMap<String, IScanDataChangedObserver>(observers);
        }
        for (Map.Entry<String, IScanDataChangedObserver> entry : copy.entrySet()) {
            try {
                entry.getValue().onScanDataUpdated(category);
            } catch (RemoteException e) {
                removeObserver(entry.getKey());
            }
        }
    }
}
