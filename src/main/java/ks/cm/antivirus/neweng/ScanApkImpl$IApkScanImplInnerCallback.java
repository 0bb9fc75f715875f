package ks.cm.antivirus.neweng;

/**
 * Receives start, progress, per-package, result and finish events from the first-exam and
 * cloud-update threads.
 */
public interface ScanApkImpl$IApkScanImplInnerCallback {

    public void onStart();

    public void onProgress(int finished);

    public void onPackage(String packages);

    public void onResult(final ApkResultImpl result);

    public void onFinish();
}
