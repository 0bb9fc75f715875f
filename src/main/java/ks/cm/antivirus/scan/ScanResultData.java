package ks.cm.antivirus.scan;

/**
 * The counts of the last finished scan, taken by PageShareData.updateSummary for the rating
 * dialog of the safe result page.
 */
public class ScanResultData {
    public int virusAndAdCount;
    public int holeCount;
    public int protectCount;
    public int appHoleCount;
    public int cheatSmsCount;
    public boolean hasUrlRisk;
    public boolean hasJunk;

    /** Viruses and adware. */
    public int maliceCount;
    /** Missing protections and app holes. */
    public int riskCount;
    /** 1 when risky URLs were found. */
    public int urlCount;
    public boolean hasShellShock;
    public boolean hasUnknownApp;
}
