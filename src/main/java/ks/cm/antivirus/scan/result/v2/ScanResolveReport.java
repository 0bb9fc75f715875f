/*
 * Resolve-event report whose toString builds the key=value payload joined by & that
 * InfocReportManager sends.
 */
package ks.cm.antivirus.scan.result.v2;

public class ScanResolveReport extends ks.cm.antivirus.report.ReportEvent {

    private static final String EVENT_NAME = "cmsecurity_scan_resolve";

    private final short version = 1;/*版本*/
    public int threatApp = 0;/*应用安全事件*/
    public int threatUrl = 0;/*隐私安全事件*/
    public int threatJunk = 0;/*垃圾事件*/
    /**
     * Seconds since the epoch, as set by ScanResolveStats.toResolveReport.
     */
    public int deviceTime = 0;/*设备时间*/

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        //add data
        sb.append("threat_app=" + threatApp + "&");
        sb.append("threat_url=" + threatUrl + "&");
        sb.append("threat_junk=" + threatJunk + "&");
        sb.append("device_time=" + deviceTime + "&");
        // For values 4, 2, 3 and 100 this gives
        // threat_app=4&threat_url=2&threat_junk=3&device_time=100&ver=1.
        sb.append("ver=" + version);

        return sb.toString();
    }

}
