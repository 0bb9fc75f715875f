/*
 * Holds three booleans that ScanMonitorEvent.setFlags packs into the threat_app bitmask: flagA as
 * 1, flagB as 2 and flagC as 4.
 */
package ks.cm.antivirus.report;

public class AppFlags {

    final ScanMonitorEvent report;
    boolean flagA;
    boolean flagB;
    boolean flagC;

    public AppFlags(ScanMonitorEvent report) {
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
}
