package ks.cm.antivirus.scan.sdscan;

final class EngineStartThread extends Thread {

    @Override
    public void run() {
        com.jaldano.sdk.c.a(ScanHelper.getAppContext()).a();
        // Clearing the flag releases threads waiting in waitForScanEnd.
        ScanStateHolder.getInstance().setDbBusy(false);

    }
}
