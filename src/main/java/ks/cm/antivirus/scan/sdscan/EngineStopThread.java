/*
 * On a new thread, unloads the SDK scanner, then clears the engine-busy flag that
 * ScanHelper.stopEngineUpdate set.
 */
package ks.cm.antivirus.scan.sdscan;

final class EngineStopThread extends Thread {

    @Override
    public void run() {
        com.jaldano.sdk.AvlScanner.getInstance(ScanHelper.getAppContext()).unload();
        ScanStateHolder.getInstance().setEngineBusy(false);
    }
}
