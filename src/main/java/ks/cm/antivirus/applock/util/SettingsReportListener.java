/*
 * Forwards each report result to setStealthMode on AppLockPrefs.getInstance(), the same call that
 * ModeReportListener makes.
 */
package ks.cm.antivirus.applock.util;

final class SettingsReportListener implements AppLockReport.ReportListener {
    @Override
    public void onReportResult(final boolean reportResult) {
        AppLockPrefs.getInstance().setStealthMode(reportResult);
    }
}
