package com.drarivik.junk.model;

/**
 * Process-wide holder of the listener that hears about junk data changes.
 */
public class JunkDataManager {

    public interface IDataListener {
        void onDataChanged(BaseJunkItem item);
    }

    private static JunkDataManager instance;

    private IDataListener listener;

    public static synchronized JunkDataManager getInstance() {
        if (instance == null) {
            instance = new JunkDataManager();
        }
        return instance;
    }

    public synchronized void setListener(IDataListener listener) {
        this.listener = listener;
    }

    public void notifyChanged(BaseJunkItem item) {
        IDataListener l;
        synchronized (this) {
            l = listener;
        }
        if (l != null) {
            l.onDataChanged(item);
        }
    }
}
