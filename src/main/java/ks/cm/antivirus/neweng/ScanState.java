/*
 * Mutable holder for ApkScanManager: the package last passed to onPackageScanned, and whether its
 * cached result reported installed.
 */
package ks.cm.antivirus.neweng;

class ScanState {
    public String currentPackage;
    public boolean scanning;
    final ApkScanManager owner;

    ScanState(ApkScanManager apkScanManager) {
        this.owner = apkScanManager;
    }
}
