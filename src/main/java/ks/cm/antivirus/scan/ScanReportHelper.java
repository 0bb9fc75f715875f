package ks.cm.antivirus.scan;

import com.drarivik.common.kinfoc.KInfocClient;

import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * Counts the showings of the detailed scan report card, so the report tells how often it was
 * offered and how often it was opened.
 */
public class ScanReportHelper {

    private static int shownCount = 0;

    private ScanReportHelper() {
    }

    /** A report card was made for a result page. */
    public static synchronized void onReportCardCreated() {
        shownCount++;
    }

    /** The report was opened from its card. */
    public static synchronized void onReportOpened() {
        KInfocClient.getInstance(MobileDubaApplication.getInstance()).reportData("cmsecurity_scan_report",
                "shown=" + shownCount + "&opened=1");
    }
}
