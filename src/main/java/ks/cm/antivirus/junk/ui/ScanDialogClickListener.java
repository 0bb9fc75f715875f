/*
 * Handles the confirm click of the scan dialog. It picks which junk list the scanner will clean
 * from the two toggles and then starts cleaning. With neither toggle checked, it reports both
 * categories and closes the dialog without cleaning.
 */
package ks.cm.antivirus.junk.ui;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;
import ks.cm.antivirus.report.AntivirusReporter;

/* ScanDialogClickListener - starts cleaning of the checked junk, or reports and closes the dialog when nothing can be cleaned.
*/
class ScanDialogClickListener implements View.OnClickListener {
	final JunkScanResultDialogHelper helper;
	final ShowDialog dialog;
	ScanDialogClickListener(final JunkScanResultDialogHelper helper, final ShowDialog diaog){
	this.helper = helper;
	this.dialog = diaog;
	}
	@Override
	public void onClick(View view) {
		// Once the click is handled, a touch outside the dialog can no longer cancel it.
		dialog.setCanceledOnTouchOutside(false);
		boolean doCancel = true;
		// Both toggles checked gives all junk, and a single toggle gives its own category;
		// doCancel stays true only when neither toggle is checked.
		if (helper.systemJunkToggle.isChecked() && helper.uninstallJunkToggle.isChecked()) {
			helper.junkScanner.setScanItems(helper.junkInfo.getAllJunk());
			doCancel = false;
		} else if (helper.systemJunkToggle.isChecked() && !helper.uninstallJunkToggle.isChecked()) {
			helper.junkScanner.setScanItems(helper.junkInfo.getSystemJunk());
			doCancel = false;
		} else if (!helper.systemJunkToggle.isChecked() && helper.uninstallJunkToggle.isChecked()) {
			helper.junkScanner.setScanItems(helper.junkInfo.getUninstallJunk());
			doCancel = false;
		}
		if (doCancel) {
			// This path reports scan type 4 with a zero duration, and still notifies the finish
			// listener just as a real clean would.
			AntivirusReporter.getInstance().reportJunkClean((byte) 1, (byte) 4, 0, (byte) (helper.systemJunkToggle.isChecked() ? 1 : 0), helper.junkInfo.getSystemJunkStat());
			AntivirusReporter.getInstance().reportJunkClean((byte) 2, (byte) 4, 0, (byte) (helper.uninstallJunkToggle.isChecked() ? 1 : 0), helper.junkInfo.getUninstallJunkStat());
			helper.finishCleaning(dialog);
			if (helper.cleanJunkFinishListener != null) {
					helper.cleanJunkFinishListener.onFinish();
			}
			return;
		}
		helper.startCleaning(dialog);
	}

}
