/*
 * Holds one boolean that ScanMonitorEvent.setFlags reports as threat_junk 1 or 0.
 */
package ks.cm.antivirus.report;

public class JunkFlags {

    final ScanMonitorEvent report;
    boolean flag;

    public JunkFlags(ScanMonitorEvent report) {
        this.report = report;
    }

    public void setFlag (boolean flag){
        this.flag = flag;
    }

}
