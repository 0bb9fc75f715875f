/*
 * Owns at most one security scan manager at a time, guarded by lock. startScan first tears down
 * any running scan, then builds a fresh manager wired to a ScanInnerCallback and starts it only
 * when init returns 0. stopScan stops and releases the manager and clears the reference.
 */
package ks.cm.antivirus.scan.sdscan;

import ks.cm.antivirus.main.GlobalPref;

public class ScanManager {

    private ISDCardSecurityScan$ISecurityScanManager scanManager = null;
    private Object lock = new Object();

    public void startScan(final ISecurityScanCallback scanUiCb) {
        stopScan();
        synchronized (lock) {
            if (scanManager == null) {
                scanManager = new SecurityScanManagerImpl();
            }
            final ISDCardSecurityScan$ISecurityScanInnerCallBack scanCb = new ScanInnerCallback(this,
                    scanUiCb);
            final int ret = scanManager.init(getScanMode(), scanCb);
            if (ret == 0) {
                scanManager.start();
            }
        }
    }

    public void stopScan() {
        synchronized (lock) {
            if (scanManager != null) {
                scanManager.stop();
                scanManager.release();
                scanManager = null;
            }
        }
    }

    private int getScanMode() {
        // 2 when quick scan is enabled in GlobalPref, otherwise 1.
        return GlobalPref.getInstance().isQuickScanEnabled() ? 2
                : 1;
    }
}
