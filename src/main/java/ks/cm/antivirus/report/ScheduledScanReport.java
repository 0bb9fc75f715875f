package ks.cm.antivirus.report;

/**
 * One scheduled scan for the scheduled-scan table: the scan type, its result (1 done, 2 failed,
 * 3 never reported), the time it took and its memory growth, and the scan mode.
 */
public class ScheduledScanReport {
    private static final String TABLE_NAME = "cmsecurity_scheduled_scan";
    private static final int VERSION = 1;

    private final short scanType;
    private final short result;
    private final long time;
    private final long memory;
    private short scanMode = 0;

    public ScheduledScanReport(short scanType, short result, long time, long memory) {
        this.scanType = scanType;
        this.result = result;
        this.time = time;
        this.memory = memory;
    }

    public ScheduledScanReport setScanMode(short scanMode) {
        this.scanMode = scanMode;
        return this;
    }

    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String toString() {
        return "scantype=" + scanType + "&result=" + result + "&time=" + time + "&memory=" + memory
                + "&scanmode=" + scanMode + "&ver=" + VERSION;
    }
}
