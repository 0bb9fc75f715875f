/*
 * On a new thread, stops the SDK scanner, then clears the database-busy flag that
 * ScanHelper.startEngineUpdate set.
 */
package ks.cm.antivirus.scan.sdscan;

final class EngineStartThread extends Thread {

    @Override
    public void run() {
        com.jaldano.sdk.AvlScanner.getInstance(ScanHelper.getAppContext()).stop();
        ScanStateHolder.getInstance().setDbBusy(false);

    }
}
