package ks.cm.antivirus.defend.scheduledtask;

/**
 * 扫描类型Runnable类
 * 
 * 
 */
class ScanTaskRunnable implements Runnable {

    final UpdateTimeRecord owner;
    final byte scanType;
    final boolean force_time;

    ScanTaskRunnable(final UpdateTimeRecord owner, final byte scanType, final boolean force_time) {
        this.owner = owner;
        this.scanType = scanType;
        this.force_time = force_time;
    }

    @Override
    public void run() {
        // Runs on the handler thread with the type and force_time captured at scheduling time.
        owner.runTask(scanType, force_time);
    }
}
