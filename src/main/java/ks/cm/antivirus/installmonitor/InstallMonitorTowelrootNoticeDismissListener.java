/*
 * Cancel-button listener for the towelroot notice's trust dialog: dismissing the ShowDialog is its
 * only action, so the notice stays open and unchanged.
 */
package ks.cm.antivirus.installmonitor;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

class InstallMonitorTowelrootNoticeDismissListener implements View.OnClickListener {
	
	final InstallMonitorTowelrootNoticeActivity activity;
	final ShowDialog dialog;
	
	InstallMonitorTowelrootNoticeDismissListener(InstallMonitorTowelrootNoticeActivity activity, ShowDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
