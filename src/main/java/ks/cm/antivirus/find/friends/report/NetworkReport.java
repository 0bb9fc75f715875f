/*
 * Holds a network type and connection time for one network statistics row.
 */
package ks.cm.antivirus.find.friends.report;

public class NetworkReport {
    public static final String TABLE_NAME = "cmsecurity_findfamily_network";
    public int network;
    public int connectTime;

    public NetworkReport(int network, int connectTime) {
        this.network = network;
        this.connectTime = connectTime;
    }
}
