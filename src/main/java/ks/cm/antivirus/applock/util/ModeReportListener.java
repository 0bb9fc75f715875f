/*
 * Passes each report result to setStealthMode on AppLockPrefs.getInstance().
 */
package ks.cm.antivirus.applock.util;

final class ModeReportListener implements AppLockReport.ReportListener {
	@Override
	public void onReportResult(boolean result) {
		AppLockPrefs.getInstance().setStealthMode(result);
	}
}
