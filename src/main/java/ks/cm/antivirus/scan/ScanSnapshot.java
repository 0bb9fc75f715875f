package ks.cm.antivirus.scan;

/**
 * One frame of the scan progress, made by ScanProgressController.getProgress: the bar position,
 * the stage (1 apps, 2 privacy, 3 junk), the overall risk type and the counts found so far.
 */
public class ScanSnapshot {
    /** Bar position, 0 to 1. */
    public final float ratio;
    /** The stage number, 1 to 3. */
    public final int highRiskCount;
    /** 2 danger, 1 risk, 3 safe. */
    public final int type;
    /** Threats found among apps and files. */
    public final int totalCount;
    /** Privacy items found (SMS, URLs, traces). */
    public final int scannedCount;
    /** Junk bytes found, 0 under 10 MB. */
    public final long junkSize;

    public ScanSnapshot(float ratio, int stage, int type, int totalCount, int scannedCount, long junkSize) {
        this.ratio = ratio;
        this.highRiskCount = stage;
        this.type = type;
        this.totalCount = totalCount;
        this.scannedCount = scannedCount;
        this.junkSize = junkSize;
    }

    public ScanSnapshot copy() {
        return new ScanSnapshot(ratio, highRiskCount, type, totalCount, scannedCount, junkSize);
    }

    /** Same stage, type and counts; the bar position is not compared. */
    public boolean equalsSnapshot(ScanSnapshot other) {
        return other != null
                && highRiskCount == other.highRiskCount
                && type == other.type
                && totalCount == other.totalCount
                && scannedCount == other.scannedCount
                && junkSize == other.junkSize;
    }
}
