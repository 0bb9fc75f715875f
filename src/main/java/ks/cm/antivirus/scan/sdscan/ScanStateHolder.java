/*
 * Process-wide scan flags shared between the UI, ScanHelper and its worker threads. The flags are
 * volatile, so a value set on one thread is seen by threads that poll it, and the lazy singleton
 * is created under the class lock.
 */
package ks.cm.antivirus.scan.sdscan;

public class ScanStateHolder {
    private static ScanStateHolder instance = null;

    private volatile boolean scanning;
    private volatile boolean engineBusy;
    private volatile boolean dbBusy;

    private ScanStateHolder() {
        scanning = false;
        engineBusy = false;
        dbBusy = false;

    }

    public static synchronized ScanStateHolder getInstance() {
        if (instance == null) {
            instance = new ScanStateHolder();
        }
        return instance;
    }

    public void setScanning(final boolean scanning) {
        this.scanning = scanning;
    }

    /**
     * Waits for the engine and then the database only if scanning was true; the returned flag is
     * read again after waiting, so it is false if scanning was cleared in the meantime.
     */
    public boolean waitForScanEnd() {
        if (scanning) {
            waitForEngineIdle();
            waitForDbIdle();
        }
        return scanning;
    }

    public void setEngineBusy(final boolean busy) {
        engineBusy = busy;
    }

    public void setDbBusy(final boolean busy) {
        dbBusy = busy;
    }

    private void waitForEngineIdle() {
        // Polls every 100 ms with no timeout; an interrupt is swallowed and polling continues.
        while (engineBusy) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
    }

    private void waitForDbIdle() {
        while (dbBusy) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
    }
}
