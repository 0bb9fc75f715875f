/*
 * Collects per-category threat counts, totals and fixed flags for apps, URLs and junk. It turns
 * them into a ScanResolveReport with one code per category.
 */
package ks.cm.antivirus.scan.result.v2;

public class ScanResolveStats {
    public int appThreatCount = 0;
    public int urlThreatCount = 0;
    public int junkThreatCount = 0;

    public boolean appFixed = false;
    public boolean urlFixed = false;
    public boolean junkFixed = false;

    public int appTotal = 0;
    public int urlTotal = 0;
    public int junkTotal = 0;

    public int getTotalCount() {
        // Sums the threat counts only; the totals are not included.
        return appThreatCount + urlThreatCount + junkThreatCount;
    }

    public ScanResolveReport toResolveReport() {
        ScanResolveReport resolveReport = new ScanResolveReport();
        // Codes: 4 for no threats, 1 for threats with a total of 0, 2 when fixed, otherwise 3; for
        // example, a count of 2, a total of 5 and appFixed false give 3.
        if (appThreatCount == 0) {
            resolveReport.threatApp = 4;
        } else {
            if (appTotal == 0) {
                resolveReport.threatApp = 1;
            } else {
                resolveReport.threatApp = appFixed ? 2 : 3;
            }
        }

        if (urlThreatCount == 0) {
            resolveReport.threatUrl = 4;
        } else {
            if (urlTotal == 0) {
                resolveReport.threatUrl = 1;
            } else {
                resolveReport.threatUrl = urlFixed ? 2 : 3;
            }
        }
        if (junkThreatCount == 0) {
            resolveReport.threatJunk = 4;
        } else {
            if (junkTotal == 0) {
                resolveReport.threatJunk = 1;
            } else {
                resolveReport.threatJunk = junkFixed ? 2 : 3;
            }
        }
        // Milliseconds become whole seconds and are narrowed to int to fit deviceTime.
        resolveReport.deviceTime = (int) (System.currentTimeMillis() / 1000);
        return resolveReport;
    }
}
