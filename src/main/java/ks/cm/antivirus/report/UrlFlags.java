/*
 * Holds four booleans that ScanMonitorEvent.setFlags packs into the threat_url bitmask: flagA as
 * 1, flagB as 2, flagC as 4 and flagD as 8.
 */
package ks.cm.antivirus.report;

public class UrlFlags {

    final ScanMonitorEvent report;
    boolean flagA;
    boolean flagB;
    boolean flagC;
    boolean flagD;

    public UrlFlags(ScanMonitorEvent report) {
        this.report = report;
    }

    public void setFlagA (boolean flag){
        this.flagA = flag;
    }

    public void setFlagB (boolean flag){
        this.flagB = flag;
    }

    public void setFlagC (boolean flag){
        this.flagC = flag;
    }

    public void setFlagD (boolean flag){
        this.flagD = flag;
    }

}
