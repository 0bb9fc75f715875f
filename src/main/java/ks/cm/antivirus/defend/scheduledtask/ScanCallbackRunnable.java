/*
 * Posted to the scheduler's handler thread after a scan result, it releases the owner's scan
 * session so a later scan can start.
 */
package ks.cm.antivirus.defend.scheduledtask;

/**
 * 扫描结束后回调Runnable类
 * 
 * 
 */
class ScanCallbackRunnable implements Runnable {

    final UpdateTimeRecord owner;

    ScanCallbackRunnable(final UpdateTimeRecord owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.scanTask.release();
    }
}
