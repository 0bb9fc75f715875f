/*
 * Implements AppLockReport.ReportListener with a callback that discards the report result.
 */
package ks.cm.antivirus.applock.util;

final class EmptyReportListener implements AppLockReport.ReportListener {
    @Override
    public void onReportResult(boolean result) {
        // Intentional empty block.
    }
}
