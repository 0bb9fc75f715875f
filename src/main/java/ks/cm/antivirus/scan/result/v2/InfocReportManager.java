/*
 * Sends scan result and resolve reports through the KInfocClient instance. Each payload pairs the
 * report's event name with its toString text. The public report overloads and reportResult and
 * reportResolve all end in the private report method.
 */
package ks.cm.antivirus.scan.result.v2;

import com.drarivik.common.kinfoc.KInfocClient;

import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.report.ReportEvent;

/**
 * infoc上报管理器。
 */
public class InfocReportManager implements IScanReportManager {

    private void report(ReportEvent report) {
        // A null report is dropped without sending.
        if (null != report) {
            String eventName = report.getEventName();
            String reportText = report.toString();

            KInfocClient.getInstance(MobileDubaApplication.getInstance()).reportData(eventName, reportText);
        }
    }

    @Override
    public void report(ScanResultReport data) {
        reportResult(data);
    }

    @Override
    public void report(ScanResolveReport data) {
        reportResolve(data);
    }

    @Override
    public void reportResolve(ScanResolveReport report) {
        report((ReportEvent) report);
    }

    @Override
    public void reportResult(ScanResultReport report) {
        report((ReportEvent) report);
    }
}
