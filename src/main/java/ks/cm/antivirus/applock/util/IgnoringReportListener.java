/*
 * Gives AppLockReport a ReportListener whose callback does nothing with its argument.
 */
package ks.cm.antivirus.applock.util;

final class IgnoringReportListener implements AppLockReport.ReportListener {
    @Override
    public void onReportResult(final boolean result) {
        // Intentionally left empty.
    }
}
