/*
 * Holds two booleans that ScanMonitorEvent.setFlags packs into threat_others, with flagA as 1 and
 * flagB as 2.
 */
package ks.cm.antivirus.report;

public class OtherFlags {

    final ScanMonitorEvent report;
    boolean flagA;
    boolean flagB;

    public OtherFlags(ScanMonitorEvent report) {
        this.report = report;
    }

    public void setFlagA (boolean flag){
        this.flagA = flag;
    }

    public void setFlagB (boolean flag){
        this.flagB = flag;
    }

}
