/*
 * Result-event report built from the unsafe type, resolve page, resolve type and resolve way, the
 * app name and the device time. The full constructor adds the signature MD5, software name, virus
 * name and resource. toString writes every field as key=value pairs joined by &, ending with
 * ver=2. InfocReportManager sends that text as the payload.
 */
package ks.cm.antivirus.scan.result.v2;

public class ScanResultReport extends ks.cm.antivirus.report.ReportEvent {

    private static final String RESULT_EVENT_NAME = "cmsecurity_scan_result";
    private static final short VERSION = 2;

    private int unsafeType = 0;
    private int resolvePage = 0;
    private int resolveType = 0;
    private int resolveWay = 0;
    /**
     * The string fields default to empty, so the short constructor yields signmd5=, softname=,
     * virus_name= and resource= with nothing after the equals sign.
     */
    private String signMd5 = "";
    private String softName = "";
    private String appName = "";
    private String virusName = "";
    private String resource = "";
    private long deviceTime = 0;

    /**
     * Short form: only the six given values are set, and the rest keep their defaults of 0 or
     * empty.
     */
    public ScanResultReport(int unsafetype, int resolvepage, int resolvetype,
            int resolveway, String appName, long devicetime) {
        unsafeType = unsafetype;
        resolvePage = resolvepage;
        resolveType = resolvetype;
        resolveWay = resolveway;
        this.appName = appName;
        deviceTime = devicetime;
    }

    public ScanResultReport(int unsafetype, int resolvepage, int resolvetype,
            int resolveway, String signmd5, String softname, String appName,
            String virusname, String res, long devicetime) {

        unsafeType = unsafetype;
        resolvePage = resolvepage;
        resolveType = resolvetype;
        resolveWay = resolveway;
        signMd5 = signmd5;
        softName = softname;
        this.appName = appName;
        virusName = virusname;
        resource = res;
        deviceTime = devicetime;
    }

    @Override
    public String getEventName() {
        return RESULT_EVENT_NAME;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("unsafetype=" + unsafeType + "&");
        sb.append("resolvepage=" + resolvePage + "&");
        sb.append("resolvetype=" + resolveType + "&");
        sb.append("resolveway=" + resolveWay + "&");
        sb.append("signmd5=" + signMd5 + "&");
        sb.append("softname=" + softName + "&");
        sb.append("app_name=" + appName + "&");
        sb.append("virus_name=" + virusName + "&");
        sb.append("resource=" + resource + "&");
        // Via the short constructor, (1, 2, 3, 4, "A", 100) gives
        // unsafetype=1&resolvepage=2&resolvetype=3&resolveway=4&signmd5=&softname=&app_name=A&virus_name=&resource=&device_time=100&ver=2.
        sb.append("device_time=" + deviceTime + "&");
        sb.append("ver=" + VERSION);

        return sb.toString();
    }

}
