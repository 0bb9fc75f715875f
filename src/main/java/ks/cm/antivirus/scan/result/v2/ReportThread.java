/*
 * Sends one resolve report on its own thread through a new InfocReportManager, so the send runs
 * off the calling thread.
 */
package ks.cm.antivirus.scan.result.v2;

class ReportThread extends Thread {
    final ScanListResultAdapterV2 adapter;
    final ScanResolveReport report;

    ReportThread(ScanListResultAdapterV2 adapter, ScanResolveReport report) {
        this.adapter = adapter;
        this.report = report;
    }

    @Override
    public void run() {
        new InfocReportManager().reportResolve(report);
    }
}
