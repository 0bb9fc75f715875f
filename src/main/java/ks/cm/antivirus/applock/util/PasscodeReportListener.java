/*
 * Passes each report result to setSnapshotEnabled on the instance from AppLockPrefs.getInstance().
 */
package ks.cm.antivirus.applock.util;

final class PasscodeReportListener implements AppLockReport.ReportListener {

    @Override
    public void onReportResult(boolean result) {
        AppLockPrefs.getInstance().setSnapshotEnabled(result);
    }
}
