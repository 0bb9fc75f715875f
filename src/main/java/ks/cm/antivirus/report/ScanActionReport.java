package ks.cm.antivirus.report;

/**
 * One scan session for the scan-action table: the scan type, how it ended (1 finished,
 * 2 aborted, 3 never reported), its duration in ms and its memory growth in kB.
 */
public class ScanActionReport {
    private static final String TABLE_NAME = "cmsecurity_scan_action_stat";
    private static final int VERSION = 1;

    private final short scanType;
    private final short action;
    private final long time;
    private final long memory;
    private short status = 0;

    public ScanActionReport(short scanType, short action, long time, long memory) {
        this.scanType = scanType;
        this.action = action;
        this.time = time;
        this.memory = memory;
    }

    public ScanActionReport withStatus(short status) {
        this.status = status;
        return this;
    }

    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String toString() {
        return "scantype=" + scanType + "&action=" + action + "&time=" + time + "&memory=" + memory
                + "&status=" + status + "&ver=" + VERSION;
    }
}
